/*
 * Wraps the ACResponse that Gson reads from the JSON key "response".
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACBraintree(
    @SerializedName("response")
    var response: ACResponse
) : Serializable
