/*
 * Carries three flags saying whether a top-up to zero, a package purchase or a secure payment is
 * pending; SerializedName maps the JSON keys onto the is-prefixed properties.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACPayment(@SerializedName("pendingTopUpToZero")
                           val isPendingTopUpToZero: Boolean,
                           @SerializedName("pendingPackagePurchase")
                           val isPackagePurchasePending: Boolean,
                           @SerializedName("pendingSecurePayment")
                           val isPendingSecurePayment: Boolean
) : Serializable {
}
