/*
 * Gson-mapped coupon whose validity dates, status and timestamps stay plain strings with no
 * parsing, while the campaignID key holds a nested ACCampaign object.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACCoupon(
    @SerializedName("_id") val id: String,
    @SerializedName("status") val status: String,
    @SerializedName("couponCode") val couponCode: String,
    @SerializedName("validFrom") val validFrom: String,
    @SerializedName("validTill") val validTill: String,
    @SerializedName("providerID") val providerID: String,
    @SerializedName("created") val created: String,
    @SerializedName("updatedAt") val updatedAt: String,
    @SerializedName("userID") val userID: String,
    @SerializedName("campaignID") val campaign: ACCampaign
)
