/*
 * Stores app data in a DataStore file named "localStorage", one JSON string per key, and reads it
 * back as a Flow or as an RxJava Maybe. save encodes any value with gson, and getFlow decodes it
 * with the Type its Key supplies, so the value saved under a Key must match that Key's type.
 * User-scoped keys get the current user's id added to their name, so each user keeps separate
 * entries. save and read start their work on GlobalScope and return before it finishes.
 */
package com.sytarex.a2go.main.common

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sytarex.a2go.App
import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilter
import com.sytarex.a2go.logistics.features.main.bottomBar.LogisticsBottomBarItem
import com.sytarex.a2go.main.data.models.ACCampaign
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACVoucher
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlace
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Maybe
import java.lang.reflect.Type
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "localStorage")

class ACLocalStorage(context: Context = App.appContext) {

    private val dataStore = context.dataStore

    // Fire-and-forget: the write runs on GlobalScope after this returns, so a read made right away
    // may still see the old value.
    fun <T> save(key: Key, data: T) {
        GlobalScope.launch {
            dataStore.edit { preferences -> preferences[key.getValue()] = gson.toJson(data) }
        }
    }

    // Stores the raw string with no JSON encoding, and suspends until the edit is committed.
    suspend fun saveString(key: Key, value: String) {
        dataStore.edit { preferences -> preferences[key.getValue()] = value }
    }

    // Emits again on every change to the store, including changes to other keys.
    fun <T> getFlow(key: Key): Flow<T?> {
        return dataStore.data.map { preferences ->
            val jsonElement = preferences[key.getValue()]
            // A missing key makes gson return null, and malformed JSON or a type mismatch is
            // caught, so both come out as null instead of an error.
            try {
                gson.fromJson<T>(jsonElement, key.getType())
            } catch (e: Exception) {
                null
            }
        }
    }

    fun <T : Any> read(key: Key): Maybe<T> {
        return Maybe.create { emitter ->
            val job = GlobalScope.launch {
                // Only the first emitted value is used; after onSuccess the following onComplete
                // has no effect, and a null value completes the Maybe empty.
                getFlow<T>(key).take(1).collect {
                    if (it != null) emitter.onSuccess(it)
                    emitter.onComplete()
                }
            }
            // Disposing the Maybe cancels the collecting coroutine.
            emitter.setCancellable { job.cancel() }
        }
    }

    enum class Key(private val keyValue: String, private val isUserScoped: Boolean) {

        VOUCHERS_ACTIVE("vouchers_active_v2", isUserScoped = true),

        CAMPAIGN_REFERRAL("campaign_referral_v2", isUserScoped = true),

        ALL_SETTINGS("all_settings_v2", isUserScoped = false),

        FAVORITE_LOCATIONS("favorite_locations", isUserScoped = true),

        LOGISTICS_FILTERS("logistics_filters", isUserScoped = false),

        LOGISTICS_LAST_OPEN("logistics_last_opened_tab", isUserScoped = false),

        DELIVERY_FAVOURITE_ADDRESSES("delivery_favourite_addresses", isUserScoped = true);

        fun getValue(): Preferences.Key<String> {
            // With no current user the id is null, and string templating turns it into the suffix
            // "_null".
            return stringPreferencesKey(keyValue + if (isUserScoped) "_${getUserId()}" else "")
        }

        /**
         * Gives the full generic type, such as List<ACVoucher>, which getFlow needs to decode
         * lists.
         */
        fun getType(): Type {
            return when (this) {
                VOUCHERS_ACTIVE -> object : TypeToken<List<ACVoucher>>() {}.type
                CAMPAIGN_REFERRAL -> object : TypeToken<ACCampaign>() {}.type
                ALL_SETTINGS -> object : TypeToken<ACAllSettingsRepository.AllSettings>() {}.type
                FAVORITE_LOCATIONS -> object : TypeToken<List<ACLocation>>() {}.type
                LOGISTICS_FILTERS -> object : TypeToken<List<LogisticsLocationsFilter>>() {}.type
                LOGISTICS_LAST_OPEN -> object : TypeToken<LogisticsBottomBarItem>() {}.type
                DELIVERY_FAVOURITE_ADDRESSES -> object : TypeToken<List<ACFavoritePlace>>() {}.type
            }
        }

        private fun getUserId(): String? {
            return ACLoginManager.currentUser?.id
        }
    }
}
