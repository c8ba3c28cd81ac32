/*
 * Realm-stored user keyed by id, holding an email and a list of favourite places; the companion
 * strings repeat its field names.
 */
package com.sytarex.a2go.views.addresspicker.cache

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ACRealmUser(@PrimaryKey var id: String? = null, var email: String? = null) : RealmObject() {

    companion object {
        var ID = "id"
        var EMAIL = "email"
        var FAVOURITE_ADDRESSES = "favouriteAddresses"
    }

    var favouriteAddresses: RealmList<ACRealmFavoritePlace> = RealmList()
}
