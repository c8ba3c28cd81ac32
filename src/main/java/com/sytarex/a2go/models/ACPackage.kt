/*
 * Models a purchasable package that Gson reads from JSON keys given by SerializedName, with Joda
 * DateTime fields, and classifies it from its benefit list. The insurance and admin-fee checks
 * scan the benefits by type string and feed isInsuranceOnly. That result drives compareTo, so
 * sorting a list of packages groups insurance-only ones at the end. Tag text is resolved through
 * App.appContext, so the application context must already be set when getTagText runs.
 */
package com.sytarex.a2go.models

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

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
    @SerializedName("coupon") val hasCoupon: Boolean

) : Serializable, Comparable<ACPackage> {

    /**
     * True when at least one benefit is Insurance and none is AdministrationFee, e.g. [Insurance]
     * gives true and [Insurance, AdministrationFee] gives false.
     */
    fun isInsuranceOnly() = hasInsurance && !hasAdminFee
    /**
     * The size check runs first, so an empty benefit list returns false before first() could
     * throw.
     */
    fun isWalletTopUpOnly() = benefits.size == 1 && benefits.first().isWalletFill() && !hasCoupon

    /**
     * Returns on the first match; an empty benefit list yields false.
     */
    private val hasInsurance: Boolean
        get() {
            for (b in benefits) {
                if (b.type == "Insurance")
                    return true
            }
            return false
        }

    val hasAdminFee: Boolean
        get() {
            for (b in benefits) {
                if (b.type == "AdministrationFee")
                    return true
            }
            return false
        }

    /**
     * Any tag other than the two known keys, including an empty one, yields null.
     */
    fun getTagText(): String? {
        return when {
            tag == "mostPopular" -> App.appContext.getString(R.string.package_object_most_popular)
            tag == "specialOffer" -> App.appContext.getString(R.string.package_object_special_offer)
            else -> null
        }
    }

    // Insurance-only packages sort after all others, then by price
    override fun compareTo(other: ACPackage): Int {
        if (isInsuranceOnly() != other.isInsuranceOnly()) {
            // A non-insurance package at price 50.0 still sorts before an insurance-only one at
            // 2.0, because price is compared only within the same group.
            return if (isInsuranceOnly()) 1 else -1
        }

        // Equal prices within a group return 0, which leaves their relative order to the sort
        // being used.
        return price.compareTo(other.price)
    }
}
