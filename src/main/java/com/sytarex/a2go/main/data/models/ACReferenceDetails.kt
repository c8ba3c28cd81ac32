/*
 * Describes a stored card only through display fields such as cardholder, type, expiry and masked
 * digits, all read from JSON as strings; the companion holds fixed sample cards.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Month and year are kept as strings, so a month such as "06" keeps its leading zero and can be
 * shown without parsing.
 */
data class ACReferenceDetails(
	@SerializedName("cardholderName")
	val cardholderName: String,
	@SerializedName("cardType")
	val cardType: String,
	@SerializedName("expirationMonth")
	val expirationMonth: String,
	@SerializedName("expirationYear")
	val expirationYear : String,
	@SerializedName("last4")
	val last4 : String,
	@SerializedName("maskedNumber")
	val maskedNumber : String,
	@SerializedName("uniqueNumberIdentifier")
	val uniqueNumberIdentifier : String
) : Serializable {
	/**
	 * Sample instances covering two card types and one card whose expiry lies in the past, each
	 * created once and shared.
	 */
	companion object {
		/** Dummy Visa card */
		val dummyVisa = ACReferenceDetails(
			cardholderName = "John Doe",
			cardType = "Visa",
			expirationMonth = "12",
			expirationYear = "2055",
			last4 = "1234",
			maskedNumber = "**** **** **** 1234",
			uniqueNumberIdentifier = "visa1234"
		)

		/** Dummy MasterCard */
		val dummyMasterCard = ACReferenceDetails(
			cardholderName = "Jane Smith",
			cardType = "MasterCard",
			expirationMonth = "06",
			expirationYear = "2054",
			last4 = "5678",
			maskedNumber = "**** **** **** 5678",
			uniqueNumberIdentifier = "mc5678"
		)

		/** Dummy expired card */
		val dummyExpired = ACReferenceDetails(
			cardholderName = "Bob Johnson",
			cardType = "Visa",
			expirationMonth = "03",
			expirationYear = "2023",
			last4 = "9012",
			maskedNumber = "**** **** **** 9012",
			uniqueNumberIdentifier = "expired9012"
		)
	}
}
