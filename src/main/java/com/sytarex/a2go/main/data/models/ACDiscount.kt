/*
 * Holds two optional Double values, business and personal; each is null when the JSON omits it.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACDiscount(
        @SerializedName("business")
        val business: Double? = null,
        @SerializedName("personal")
        val personal: Double? = null
) : Serializable
