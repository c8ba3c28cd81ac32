/*
 * Splits a phone number string into a country code and a national number when constructed, using
 * libphonenumber.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.io.Serializable

class ACMobile(phoneNumber: String) : Serializable {
    @SerializedName("countryCode") var countryCode: String? = null
    @SerializedName("subscriberNumber") var subscriberNumber: String? = null

    init {
        this.parseMobileNumber(phoneNumber)
    }

    private fun parseMobileNumber(phoneNumber: String) {
        val phoneUtil = PhoneNumberUtil.getInstance()

        try {
            // A number with no leading + is read as if dialled in region "SI". For example, "041
            // 123 456" gives country code 386 and subscriber number 41123456.
            val number = phoneUtil.parse(phoneNumber, "SI")
            countryCode = number.countryCode.toString()
            subscriberNumber = number.nationalNumber.toString()
        } catch (e: NumberParseException) {
            // On a parse failure, both fields stay null and the error is only printed.
            e.printStackTrace()
        }
    }
}
