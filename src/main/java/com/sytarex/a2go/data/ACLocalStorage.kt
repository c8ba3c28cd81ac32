package com.sytarex.a2go.data

import android.content.Context

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit

import com.sytarex.a2go.App
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACCampaign
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACVoucher
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.core.Maybe

import java.lang.reflect.Type

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Class for storing and retrieving information from local storage. Data is
 * encoded into JSON format before it is stored.
 */
class ACLocalStorage(
    context: Context = App.appContext
) {

    /** Data store for user's preferences. */
    private val dataStore = context.getDataStore()

    /** Enum describing what keys could be used for storing data in data store. */
    enum class Key(private val keyValue: String) {
        // These strings name stored entries. Renaming one orphans existing saved data.
        VOUCHERS_ACTIVE("vouchers_active"),
        CAMPAIGN_REFERRAL("campaign_referral"),
        ALL_SETTINGS("all_settings"),
        FAVORITE_LOCATIONS("favorite_locations");

        val value: Preferences.Key<String> get() = PreferencesKeys.stringKey(keyValue)
        val type: Type
            get() = when (this) {
                // An anonymous TypeToken subclass keeps the generic element type, which erasure
                // would otherwise drop.
                VOUCHERS_ACTIVE -> object : TypeToken<List<ACVoucher>>() {}.type
                CAMPAIGN_REFERRAL -> object : TypeToken<ACCampaign>() {}.type
                ALL_SETTINGS -> object : TypeToken<ACAllSettingsRepository.AllSettings>() {}.type
                FAVORITE_LOCATIONS -> object : TypeToken<List<ACLocation>>() {}.type
            }
    }

    /**
     * Method for saving the data into user's local storage. Any object could
     * be saved, however [key.type] and [data] should be of the same type.
     */
    fun <T> save(key: Key, data: T) {
        // Returns before the write finishes, so a read right after may still see the old value.
        GlobalScope.launch {
            dataStore.edit { prefs ->
                val serializedData = gson.toJson(data)
                prefs[key.value] = serializedData
            }
        }
    }

    /** Method for getting a observable flow of specified data. */
    fun <T> getFlow(key: Key): Flow<T?> {
        val data = dataStore.data
        return data.map { prefs ->
            val rawData = prefs[key.value]
            // A missing key gives a null string, which Gson turns into null. Malformed or
            // mismatched JSON also yields null instead of failing the flow.
            try {
                gson.fromJson(rawData, key.type)
            } catch (ex: Exception) {
                null
            }
        }
    }

    /** Method for reading the data from local storage as a [Maybe]. */
    fun <T> read(key: Key): Maybe<T> = Maybe.create { emitter ->
        getFlow<T>(key).apply {
            GlobalScope.launch {
                // Only the first emission is used: null completes the Maybe empty, otherwise it
                // succeeds. Any signal after that first terminal one is ignored by the emitter.
                val t = first()
                t?.let { emitter.onSuccess(it) }; emitter.onComplete()
            }
        }
    }
}
