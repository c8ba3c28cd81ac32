/*
 * Identifies the two regional providers and maps each to its backend id, currency, icon and names.
 * The backend id depends on ACAppPreferences.stagingEnabled, which is read on every access of id.
 * Switching that flag therefore changes the id without recreating anything. localId is a small
 * integer looked up through fromLocalId.
 */
package com.sytarex.a2go.helpers.enums

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACAppPreferences
import java.io.Serializable

enum class ACProvider(val localId: Int) : Serializable {
    Slovenia(0), Croatia(1);

    private val stagingId: String
        get() {
            return when (this) {
                Slovenia -> "58e20efd20f02e6c2aae6684"
                Croatia -> "590c3e3bf89e153657ec5a1a"
            }
        }

    private val productionId: String
        get() {
            return when (this) {
                Slovenia -> "58ee0cc36d818563a9ff46af"
                Croatia -> "590c3e989bb8c5519abaa93e"
            }
        }

    val id: String
        get() {
            return when (ACAppPreferences.stagingEnabled) {
                true -> stagingId
                false -> productionId
            }
        }

    val currencyCode: String
        get() {
            return when (this) {
                Slovenia -> "EUR"
                Croatia -> "HRK"
            }
        }

    val iconSrc: Int
        get() {
            return when (this) {
                Slovenia -> R.drawable.ic_slovenia
                Croatia -> R.drawable.ic_croatia
            }
        }

    val countryNameSrc: Int
        get() {
            return when (this) {
                Slovenia -> R.string.country_slovenia
                Croatia -> R.string.country_croatia
            }
        }

    val countryNameInEnglish: String
        get() {
            return when (this) {
                Slovenia -> "Slovenia"
                Croatia -> "Croatia"
            }
        }

    companion object {
        fun fromId(id: String): ACProvider? {
            // Accepts either a staging or a production id whatever the current flag, and returns
            // null for an unknown id.
            return ACProvider.values().find({ id == it.productionId || id == it.stagingId })
        }

        fun fromLocalId(id: Int): ACProvider? {
            // Returns null for any value other than 0 or 1.
            return ACProvider.values().find({ id == it.localId })
        }
    }
}
