/*
 * Holds an identity document's validity dates, number, issuing authority and country code, and
 * reports whether it has expired and the country's display name.
 */
package com.sytarex.a2go.models

import android.content.Context

import com.sytarex.a2go.helpers.countries.ACCountryManager
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

class ACUserDocument : Serializable

{
    @SerializedName("validUntil") var validUntil: DateTime? = null
    @SerializedName("dateIssued") var dateIssued: DateTime? = null
    @SerializedName("issuingAuthority") val issuingAuthority: String? = null
    @SerializedName("number") var number: String? = null
    @SerializedName("country") var countryIso: String? = null
    @SerializedName("href") val href: String? = null

    // Compares against the current time on each read; a null validUntil means not expired.
    val isExpired: Boolean
        get() {return validUntil?.isBeforeNow == true }

    fun getCountry(context: Context) : String?
    {
        // A new country manager is built on every call; the result is null when no country matches
        // the stored code.
        val countryManager = ACCountryManager(context)
        return countryManager.getCountryByIso(countryIso)?.name
    }


}
