/*
 * Splits a phone number text into a country calling code and a national number, both stored as
 * strings under Gson names; the parse runs once, from the constructor.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.io.Serializable

class ACMobile : Serializable {

	@SerializedName("subscriberNumber")
	var subscriberNumber: String? = null

	@SerializedName("countryCode")
	var countryCode: String? = null

	constructor(phoneNumber: String) {
		parseMobileNumber(phoneNumber)
	}

	// Numbers without an international prefix are treated as Slovenian
	private fun parseMobileNumber(phoneNumber: String) {
		val phoneNumberUtil = PhoneNumberUtil.getInstance()
		try {
			val parsedPhoneNumber = phoneNumberUtil.parse(phoneNumber, "SI")
			// For example, "+386 40 123 456" gives countryCode "386" and subscriberNumber
			// "40123456".
			countryCode = parsedPhoneNumber.countryCode.toString()
			subscriberNumber = parsedPhoneNumber.nationalNumber.toString()
		} catch (e: NumberParseException) {
			e.printStackTrace()
		}
	}
}
