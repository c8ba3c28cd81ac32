/*
 * Models a stored payment method that Gson fills from JSON, with almost every field nullable, and
 * derives display values from it. The kind checks compare the type string case-insensitively
 * against BUSINESS, PERSONAL and BRAINTREE. When card data is present in referenceDetails, it
 * takes priority over type for both the icon and the display name.
 */
package com.sytarex.a2go.models

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.braintreepayments.cardform.utils.CardType
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACPaymentMethod(
    @SerializedName("_id") val id: String,
    @SerializedName("companyID")  val company: ACCompany?,
    @SerializedName("created")  val created: DateTime?,
    @SerializedName("default")  var default: Boolean?,
    @SerializedName("deleted")  val deleted: Boolean?,
    @SerializedName("lastVerifiedTime") val lastVerifiedTime: DateTime?,
    @SerializedName("name")  val name: String?,
    @SerializedName("order")  val order: Number?,
    @SerializedName("providerID")  val providerID: String?,
    @SerializedName("reference")  val reference: String?,
    @SerializedName("referenceDetails") val referenceDetails: ACReferenceDetails?,
    @SerializedName("status")  val status: String?,
    @SerializedName("type")  val type: String?,
    @SerializedName("userID") val userID: String?,
    @SerializedName("verified")  val verified: Boolean?
) : Serializable {

    /**
     * Not a constructor parameter, so it starts null and is mutable so it can be assigned after
     * the object is built.
     */
    var balance: String? = null

    /**
     * A null type makes the comparison false rather than throwing.
     */
    val isBusiness: Boolean
        get() = "BUSINESS" == type?.toUpperCase()

    val isPersonal: Boolean
        get() = "PERSONAL" == type?.toUpperCase()

    val isBraintree: Boolean
        get() = "BRAINTREE" == type?.toUpperCase()

    val iconResource: Int
        get() {
            // Without card details, only a BUSINESS type gets the business icon; any other type,
            // including null, falls back to the personal icon.
            if (referenceDetails == null) {
                when (type?.toUpperCase()) {
                    "BUSINESS" -> return R.drawable.ic_business_payment
                    else -> return R.drawable.ic_personal_payment
                }
            } else {
                // Masked digits are replaced with zeros so the card brand can still be detected
                val cardType = CardType.forCardNumber(referenceDetails.maskedNumber.replace("*", "0"))
                // For example, a masked number of the form 4111******1111 becomes
                // 4111000000001111, and its leading digits still identify the brand whose front
                // image is returned.
                return cardType.getFrontResource()
            }
        }

    fun getPrettyName(): String {
        when {
            // Card details win over type, giving the last four digits on one line and the
            // expiration month and year in brackets on the next.
            referenceDetails != null -> return String.format("**** **** **** %s\n(%s / %s)", referenceDetails.last4, referenceDetails.expirationMonth, referenceDetails.expirationYear)
            isPersonal -> return App.appContext.getString(R.string.payment_method_object_my_wallet)
            else -> return name.toString()
        }
    }
}
