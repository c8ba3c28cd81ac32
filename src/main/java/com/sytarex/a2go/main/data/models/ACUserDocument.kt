/*
 * Describes one identity document bound to JSON keys by Gson, such as the driving licence or ID
 * card that ACUser holds. Expiry and country name are worked out on each call and are not stored.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.main.common.countries.ACCountryManager
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

class ACUserDocument : Serializable {
    @SerializedName("href")
    var href: String? = null
        private set
    @SerializedName("number")
    var number: String? = null
    @SerializedName("country")
    var countryIso: String? = null
    @SerializedName("documentID")
    var document: ACDocument? = null
    @SerializedName("issuingAuthority")
    var issuingAuthority: String? = null
        private set
    @SerializedName("dateIssued")
    var dateIssued: DateTime? = null
    @SerializedName("validUntil")
    var validUntil: DateTime? = null


    /**
     * A missing validUntil means not expired; otherwise this turns true once that instant is
     * before the current time.
     */
    val isExpired: Boolean get() = validUntil?.isBeforeNow ?: false

    /**
     * Returns null when ACCountryManager finds no country for countryIso.
     */
    fun getCountryName(): String? {
        val country = ACCountryManager.getCountryByIso(countryIso)
        return country?.name
    }
}
