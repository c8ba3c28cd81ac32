/*
 * Wraps the Firebase Remote Config singleton to expose boolean feature flags read by key. The init
 * block runs on first access of the object and sets a one-hour minimum fetch interval and local
 * defaults. fetchConfig fetches and activates remote values and only logs the outcome. Each getter
 * reads the currently active value every time, so it returns defaults or the last activated values
 * until a fetch completes.
 */
package com.sytarex.a2go.helpers

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object ACRemoteConfig {
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private val KEY_SHOWCASE_DAMAGE_REPORT_ENABLED = "showcase_report_damage_enabled"
    private val KEY_DELIVERY_PROMOTION_ENABLED = "delivery_promotion_header_enabled"
    private val KEY_DAILYRENT_PROMO_ENABLED = "dailyrent_discount_promo_enabled"
    private val KEY_REFERRALS_NEW_BADGE_ENABLED = "referrals_new_badge_enabled"

    init {
        val configSettings =
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        val defaults: MutableMap<String, Any> = HashMap()
        defaults[KEY_SHOWCASE_DAMAGE_REPORT_ENABLED] = false
        // Only two keys get defaults here; the daily-rent and referrals keys fall back to
        // getBoolean's static default of false.
        defaults[KEY_DELIVERY_PROMOTION_ENABLED] = false

        remoteConfig.setDefaultsAsync(defaults)
    }

    fun fetchConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    Log.i("Remote Config", "Remote config params updated.")
                } else {
                    Log.i("Remote Config", "Remote config failed to load: ${it.exception?.message}")
                }
            }
    }

    val showDamageReportShowcase: Boolean
        get() = remoteConfig.getBoolean(KEY_SHOWCASE_DAMAGE_REPORT_ENABLED)

    val showDeliveryPromotionHeader: Boolean
        get() = remoteConfig.getBoolean(KEY_DELIVERY_PROMOTION_ENABLED)

    val dailyDiscountPromotionEnabled: Boolean
        get() = remoteConfig.getBoolean(KEY_DAILYRENT_PROMO_ENABLED)

    val showReferralsNewBadge: Boolean
        get() = remoteConfig.getBoolean(KEY_REFERRALS_NEW_BADGE_ENABLED)
}
