/*
 * Models a stored payment method as Gson reads it from JSON, with sample instances for previews
 * and helpers that turn its fields into display values. The type field drives the business,
 * personal and credit-card checks and the fallback icon. When referenceDetails is present, it
 * supplies both the icon and the display name from the card's masked number, last four digits and
 * expiry. Balance is set apart from construction and shown through formattedBalance.
 */
package com.sytarex.a2go.main.data.models

import android.content.Context

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.PreviewUtils
import com.braintreepayments.cardform.utils.CardType
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class ACPaymentMethod(@SerializedName("_id")
                                 val id: String,
                                 @SerializedName("created")
                                 val created: DateTime?,
                                 @SerializedName("default")
                                 var default: Boolean?,
                                 @SerializedName("deleted")
                                 val deleted: Boolean?,
                                 @SerializedName("lastVerifiedTime")
                                 val lastVerifiedTime: DateTime?,
                                 @SerializedName("name")
                                 val name: String?,
                                 @SerializedName("order")
                                 val order: Number?,
                                 @SerializedName("reference")
                                 val reference: String?,
                                 @SerializedName("referenceDetails")
                                 val referenceDetails: ACReferenceDetails?,
                                 @SerializedName("status")
                                 val status: String?,
                                 @SerializedName("type")
                                 val type: ACPaymentMethodType?,
                                 @SerializedName("verified")
                                 val verified: Boolean?,
                                 @SerializedName("redirectUrl")
                                 val redirectUrl: String?,
                                 @SerializedName("paymentProvider")
                                 val paymentProvider: ACPaymentProvider?,

): Serializable {
    // Fixed sample objects, one per payment kind plus an expired card; DateTime.now() runs once,
    // when the companion is first loaded, so their timestamps stay the same afterwards.
    companion object {
        val dummyPersonal: ACPaymentMethod = run {
                val p = ACPaymentMethod(
                    "personal1",
                    DateTime.now(),
                    true,
                    false,
                    DateTime.now(),
                    "My Wallet",
                    1,
                    "personal_ref",
                    null,
                    "active",
                    ACPaymentMethodType.PERSONAL,
                    true,
                    null,
                    ACPaymentProvider.BRAINTREE

                )
                // balance is not a constructor parameter, so it can only be assigned after
                // construction, which is why this sample is built inside run.
                p.balance = 100.0
                p
            }

        val dummyBusiness: ACPaymentMethod = ACPaymentMethod(
                "business1",
                DateTime.now(),
                true,
                false,
                DateTime.now(),
                "Business Account",
                1,
                "business_ref",
                null,
                "active",
                ACPaymentMethodType.BUSINESS,
                true,
                null,
                ACPaymentProvider.BRAINTREE
            )

        val dummyVisa: ACPaymentMethod = ACPaymentMethod(
                "visa1",
                DateTime.now(),
                true,
                false,
                DateTime.now(),
                "Visa Card",
                1,
                "visa_ref",
                ACReferenceDetails.dummyVisa,
                "active",
                ACPaymentMethodType.CREDIT_CARD,
                true,
                null,
                ACPaymentProvider.BRAINTREE

            )

        val dummyMasterCard: ACPaymentMethod = ACPaymentMethod(
                "mc1",
                DateTime.now(),
                true,
                false,
                DateTime.now(),
                "MasterCard",
                1,
                "mc_ref",
                ACReferenceDetails.dummyMasterCard,
                "active",
                ACPaymentMethodType.CREDIT_CARD,
                true,
                null,
                ACPaymentProvider.BRAINTREE

            )

        val dummyExpiredCard: ACPaymentMethod = ACPaymentMethod(
                "expired1",
                DateTime.now(),
                false,
                false,
                DateTime.now(),
                "Expired Card",
                1,
                "expired_ref",
                ACReferenceDetails.dummyExpired,
                "expired",
                ACPaymentMethodType.CREDIT_CARD,
                false,
                null,
                ACPaymentProvider.BRAINTREE
            )
    }

    // Declared in the body, so it is left out of the data-class equals, hashCode, toString and
    // copy; a copy starts with balance null. Gson can still fill it from a JSON key named balance.
    var balance: Double? = null

    // Card methods get the icon of the brand detected from the masked number; without
    // referenceDetails the icon depends on type, business or else personal, so CREDIT_CARD and
    // UNKNOWN also get the personal icon.
    fun getIconResource(): Int {
        return referenceDetails?.let {
            // Asterisks become zeros so the lookup sees only digits while the visible leading
            // digits still decide the brand, e.g. 4111********1111 becomes 4111000000001111.
            val number = it.maskedNumber.replace(oldValue = "*", newValue = "0")
            CardType.forCardNumber(number).frontResource
        } ?: if (type == ACPaymentMethodType.BUSINESS) R.drawable.ic_business_payment else R.drawable.ic_personal_payment
    }

    // The same value in property form; the JVM name keeps it apart from getIconResource.
    val iconResource: Int
        @JvmName("iconResource") get() = getIconResource()

    fun isBusiness(): Boolean {
        return type == ACPaymentMethodType.BUSINESS
    }

    fun isPersonal(): Boolean {
        return type == ACPaymentMethodType.PERSONAL
    }

    fun isCreditCard(): Boolean {
        return type == ACPaymentMethodType.CREDIT_CARD
    }

    // With card details the result looks like "**** **** **** 1234" followed by "(month / year)"
    // on a second line, built from last4 and the expiry fields.
    fun getPrettyName(context: Context?): String = if (referenceDetails != null) {
        String.format(
            "**** **** **** %s\n(%s / %s)",
            *listOf(
                referenceDetails.last4,
                referenceDetails.expirationMonth,
                referenceDetails.expirationYear
            ).toTypedArray()
        )
    } else {
        // Without card details a personal method shows the localized wallet label, or the literal
        // "My Wallet" when no Context is given; any other method shows its name, or an empty
        // string when name is null.
        if (isPersonal()) context?.getString(R.string.payment_method_object_my_wallet) ?: "My Wallet" else name.orEmpty()
    }

    // A missing balance is formatted as 0.0, so the text does not depend on balance having been
    // set.
    val formattedBalance: String?
        get() = formatter.getSimplePriceText(balance ?: 0.0)

    // A new formatter is built on every read; in a layout preview the constructor taking null is
    // used instead of the no-argument one.
    private val formatter: ACPriceFormatter
        get() = if (PreviewUtils.isInPreview) ACPriceFormatter(null) else ACPriceFormatter()

}
