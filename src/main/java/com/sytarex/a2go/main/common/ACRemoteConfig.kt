/*
 * Wraps the Firebase Remote Config singleton. Construction sets a one-hour minimum fetch interval,
 * fetchConfig pulls and activates new values in the background, and the getters read whatever
 * values are currently active.
 */
package com.sytarex.a2go.main.common

import android.util.Log

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object ACRemoteConfig {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    private const val KEY_DAILYRENT_PROMO_ENABLED = "dailyrent_discount_promo_enabled"

    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    fun fetchConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.i("Remote Config", "Remote config params updated.")
                } else {
                    Log.i(
                        "Remote Config",
                        "Remote config failed to load: ${task.exception?.message}"
                    )
                }
            }
    }

    /**
     * Reads the last activated value; before any activation, it gives Remote Config's default for
     * this key.
     */
    fun getDailyDiscountPromotionEnabled(): Boolean {
        return remoteConfig.getBoolean(KEY_DAILYRENT_PROMO_ENABLED)
    }

}
