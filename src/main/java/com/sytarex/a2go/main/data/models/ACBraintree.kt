/*
 * Wraps a single ACResponse under the "response" key for Gson.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACBraintree (
	@SerializedName("response") var response: ACResponse
) : Serializable
