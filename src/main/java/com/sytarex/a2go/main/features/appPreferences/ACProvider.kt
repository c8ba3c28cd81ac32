/*
 * Enumerates providers, each with a fixed localId for local storage and two server id strings.
 * `id` chooses between the two sets on every read, using ACAppPreferences.stagingEnabled. The
 * other properties map each provider to a currency code, a drawable, a country name string and a
 * Country.
 */
package com.sytarex.a2go.main.features.appPreferences

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.countries.ACCountryManager
import com.sytarex.a2go.main.common.countries.Country
import java.io.Serializable

/**
 * localId values are persisted by ACAppPreferences, so changing them changes which provider an
 * existing saved value resolves to.
 */
enum class ACProvider(val localId: Int) : Serializable {
    Slovenia(0),
    Croatia(1),
    Macedonia(2),
    Austria(3);



    private val productionId: String
        get() = when (this) {
            Slovenia -> "58ee0cc36d818563a9ff46af"
            Croatia -> "590c3e989bb8c5519abaa93e"
            Macedonia -> "6033b97048773a3e9dfdb8bc"
            Austria -> "6577201c3808f7d9cb6c1405"
        }

    private val stagingId: String
        get() = when (this) {
            Slovenia -> "58e20efd20f02e6c2aae6684"
            Croatia -> "590c3e3bf89e153657ec5a1a"
            Macedonia -> "6023e39a1cbec5c3800f6c94"
            Austria -> "65522fa1014968a7cccc3591"
        }

    val id: String
        get() {
            // Evaluated on every access, so toggling stagingEnabled immediately changes the id of
            // any provider already held.
            return if (ACAppPreferences.stagingEnabled) stagingId else productionId
        }

    val currencyCode: String
        get() = when (this) {
            Slovenia, Austria -> "EUR"
            Croatia -> "HRK"
            Macedonia -> "MKD"
        }

    val iconSrc: Int
        get() = when (this) {
            Slovenia -> R.drawable.ic_slovenia
            Croatia -> R.drawable.ic_croatia
            Macedonia -> R.drawable.ic_macedonia
            Austria -> R.drawable.ic_austria
        }

    val countryNameSrc: Int
        get() = when (this) {
            Slovenia -> R.string.country_slovenia
            Croatia -> R.string.country_croatia
            Macedonia -> R.string.country_macedonia
            Austria -> R.string.country_austria
        }

    val country: Country
        get() = when (this) {
            Slovenia -> ACCountryManager.countrySlo
            Croatia -> ACCountryManager.countryCro
            Macedonia -> ACCountryManager.countryMac
            Austria -> ACCountryManager.countryAus
        }

    companion object {
        /**
         * Matches against both sets whatever the current flag is, so the legacy string key still
         * resolves after the flag changes; no match gives null.
         */
        fun fromId(id: String): ACProvider? =
            values().firstOrNull { id == it.productionId || id == it.stagingId }

        /**
         * For example, 3 gives Austria, while -1 or 4 gives null.
         */
        fun fromLocalId(id: Int): ACProvider? = values().firstOrNull { id == it.localId }
    }
}
