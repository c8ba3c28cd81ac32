/*
 * Wraps one Realm instance to store app users and each user's favourite places. configureRealm
 * must run once at app start, before init opens the default instance, and callers close the
 * manager when they are done. Queries run on the calling thread, which the configuration allows on
 * the UI thread. Every favourite lookup goes through the stored user whose id matches the current
 * login.
 */
package com.sytarex.a2go.views.addresspicker.cache

import com.sytarex.a2go.App
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.addresspicker.ACPlace
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults
import timber.log.Timber
import java.io.Closeable

class ACRealmFavoritePlacesManager : Closeable {

    /**
     * Set only by initInstance. Every other method, close included, throws if it has not run.
     */
    private lateinit var realm: Realm

    companion object {

        /**
         * If the schema changes under a new version, the stored data is wiped instead of migrated.
         */
        fun configureRealm(app: App) {
            // Requires context
            Realm.init(app)
            // Sets the application wide default realm configuration
            val config = RealmConfiguration.Builder()
                    .schemaVersion(1)
                    .deleteRealmIfMigrationNeeded()
                    .allowWritesOnUiThread(true)
                    .allowQueriesOnUiThread(true)
                    .build()
            Realm.setDefaultConfiguration(config)
        }

        fun init(): ACRealmFavoritePlacesManager {
            val manager = ACRealmFavoritePlacesManager()
            manager.initInstance()
            return manager
        }
    }

    override fun close() {
        if (!realm.isClosed) realm.close()
    }

    fun initInstance() {
        realm = Realm.getDefaultInstance()
    }

    fun addUser(user: ACUser) {

        // The lookup runs before the transaction. An existing user is left untouched, so a changed
        // email is not written.
        val ifExistUser =
                realm.where(ACRealmUser::class.java).equalTo(ACRealmUser.ID, user.id).findFirst()
        realm.executeTransaction {
            if (ifExistUser == null) {
                it.copyToRealmOrUpdate(ACRealmUser(user.id, user.email))
            }

        }
    }

    fun loadSignedInUser(): ACRealmUser? {
        // Returns null when no stored user matches the current login's id.
        return realm.where(ACRealmUser::class.java).equalTo(ACRealmUser.ID, ACLoginManager.getCurrentUser()?.id).findFirst()
    }

    fun removeUser(id: String?) {
        realm.executeTransaction {
            val user =
                    it.where(ACRealmUser::class.java).equalTo(ACRealmUser.ID, id).findFirst()
            // Favourite places are deleted first, because deleting the user object does not remove
            // the places it links to.
            user?.favouriteAddresses?.deleteAllFromRealm()
            user?.deleteFromRealm()
        }
    }

    fun loadUsers(): RealmResults<ACRealmUser> {
        return realm.where(ACRealmUser::class.java).findAll()
    }

    fun loadFavouriteAddressList(): RealmResults<ACRealmFavoritePlace>? {
        val realmUser = loadSignedInUser()
        if(realmUser == null){
            Timber.d("No user found")
            return null
        }
        val realmFavouritePlaces = realmUser.favouriteAddresses
        // Returns live results that update as the list changes, which the bottom sheet's change
        // listener relies on.
        return realmFavouritePlaces.where().findAll()
    }

    fun loadFavouriteAddress(address: String): ACRealmFavoritePlace? {
        val realmUser = loadSignedInUser()
        if(realmUser == null){
            Timber.d("No user found")
            return null
        }
        val favouriteAddresses = realmUser.favouriteAddresses
        return favouriteAddresses.where().equalTo(ACRealmFavoritePlace.ADDRESS, address).findFirst()
    }

    fun updateFavouriteAddress(place: ACPlace, addToFavourite: Boolean) {
        val realmUser = loadSignedInUser()
        if(realmUser == null){
            Timber.d("No user found")
            return
        }
        realm.executeTransaction {
            val favAddress = loadFavouriteAddress(place.address)
            // Adding an address that is already saved does nothing. Duplicates are found by exact
            // address text within this user's list.
            if (favAddress != null && addToFavourite) return@executeTransaction // already exist
            if (addToFavourite) {
                val newFavouriteAddress = ACRealmFavoritePlace.create(place)
                realmUser.favouriteAddresses.add(newFavouriteAddress)
            } else {
                // Removal uses the object found by its address within this user's list.
                realmUser.favouriteAddresses.remove(favAddress)
            }
        }
    }
}
