/*
 * Describes a purchasable package read from JSON through Gson, together with the benefits it
 * includes. Derived getters scan the benefit list for administration-fee and insurance types.
 * Those results feed isInsuranceOnly, which in turn drives the ordering in compareTo. tagText
 * turns the raw tag into a localized label through the application context.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

/**
 * This class represents the SytaRex PACKAGE object from the SytaRex API. It implements comparable so that
 * insurance-only packages are placed after the others and packages are otherwise sorted by price.
 */
data class ACPackage(
		@SerializedName("_id") val id: String,
		@SerializedName("validPeriod") val validPeriod: Int,
		@SerializedName("description") val description: String,
		@SerializedName("name") val name: String,
		@SerializedName("created") val created: DateTime,
		@SerializedName("__v") val v: Int,
		@SerializedName("availableFrom") val availableFrom: DateTime?,
		@SerializedName("availableTill") val availableTill: DateTime?,
		@SerializedName("recurrent") val recurrent: Boolean,
		@SerializedName("providerID") val providerID: String,
		@SerializedName("price") val price: Double,
		@SerializedName("supportedCreditCards") val supportedCreditCards: List<String>,
		@SerializedName("additionalInfo") val additionalInfo: List<String>,
		@SerializedName("benefitIDs") val benefits: List<ACBenefit>,
		@SerializedName("cdpID") val cdpID: String,
		@SerializedName("tag") private val tag: String,
		@SerializedName("public") private val isPublic: Boolean,
		@SerializedName("active") private val isPrivate: Boolean,
		@SerializedName("mainImageResource") val mainImageResource: ACImageResource?,
		@SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>?,
		@SerializedName("coupon") val hasCoupon: Boolean,
		@SerializedName("redirectUrl") val redirectUrl: String?
) : Serializable, Comparable<ACPackage> {

	/**
	 * Scans the benefits for a matching type string, returning at the first hit and false for an
	 * empty list.
	 */
	val hasAdminFee: Boolean
		get() {
			benefits.forEach {
				if (it.type == "AdministrationFee") return true
			}
			return false
		}

	private val hasInsurance: Boolean
		get() {
			benefits.forEach {
				if (it.type == "Insurance") return true
			}
			return false
		}

	/**
	 * True when an Insurance benefit exists and no AdministrationFee benefit does, so a package
	 * with both counts as a regular one.
	 */
	fun isInsuranceOnly(): Boolean = hasInsurance && !hasAdminFee

	/**
	 * Requires exactly one benefit that is a wallet fill, and no coupon; the size check rejects an
	 * empty list before first() could throw.
	 */
	fun isWalletTopUpOnly(): Boolean = benefits.size == 1 &&
			benefits.first().isWalletFill() &&
			!hasCoupon

	/**
	 * Only the two known tag values map to strings; any other value yields null.
	 */
	val tagText: String?
		get() {
			if (tag == "mostPopular") {
				return App.appContext.getString(R.string.package_object_most_popular)
			} else if (tag == "specialOffer") {
				return App.appContext.getString(R.string.package_object_special_offer)
			}

			return null
		}

	override fun compareTo(other: ACPackage): Int {
		// For example, an insurance-only package compared with a regular one returns 1 whatever
		// the prices, so price decides only within the same group.
		if (this.isInsuranceOnly() != other.isInsuranceOnly()) {
			return if (this.isInsuranceOnly()) 1 else -1
		}

		return this.price.compareTo(other.price)
	}
}
