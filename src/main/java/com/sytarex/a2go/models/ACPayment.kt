/*
 * Holds three pending-state flags for payments, which Gson fills from the pendingTopUpToZero,
 * pendingPackagePurchase and pendingSecurePayment keys.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACPayment(
    @SerializedName("pendingTopUpToZero") val isPendingTopUpToZero: Boolean,
    @SerializedName("pendingPackagePurchase") val isPackagePurchasePending: Boolean,
    @SerializedName("pendingSecurePayment") val isPendingSecurePayment: Boolean
) : Serializable
