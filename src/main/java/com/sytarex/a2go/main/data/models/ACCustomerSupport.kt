/*
 * Groups support contact strings and a nested ACMobile read by Gson; unlike most models here, it
 * is not Serializable.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACCustomerSupport(
        @SerializedName("email")
        val email: String,
        @SerializedName("mobile")
        val mobile: ACMobile,
        @SerializedName("telephone")
        val telephone: String,
        @SerializedName("help")
        val help: String,
        @SerializedName("howItWorks")
        val howItWorksUrl: String
)
