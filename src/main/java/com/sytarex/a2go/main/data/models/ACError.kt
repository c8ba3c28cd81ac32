/*
 * Gson-mapped error payload that also carries client-side facts, such as whether the request was
 * cancelled and the caught exception.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ACError(
    code: Int = -1,
    @SerializedName("message")
    var message: String? = "Unknown error",
    var requestCanceled: Boolean = false,
    var exception: Exception? = null,
) {

    data class AdditionalInfo(
        @SerializedName("key")
        val key: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("name")
        val name: String
    ) : Serializable

    /**
     * The constructor argument only sets the starting value, which is -1 by default.
     */
    @SerializedName("code")
    var code: Int? = code

    @SerializedName("errorCode")
    var errorCode: Int? = null

    /**
     * Only Gson can fill this, since the constructor has no parameter for it.
     */
    @SerializedName("additionalInfo")
    val additionalInfo: List<AdditionalInfo>? = null
}
