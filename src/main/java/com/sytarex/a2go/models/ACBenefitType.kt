/*
 * Holds a group of benefits with its validity window, active flag and type, read by Gson. The
 * benefitID key carries full ACBenefit objects rather than IDs, and created stays a raw string.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class ACBenefitType(
    @SerializedName("benefitID")
    val benefit: List<ACBenefit>,

    @SerializedName("validFrom")
    val validFrom: DateTime,

    @SerializedName("validTill")
    val validTill: DateTime,

    @SerializedName("active")
    val active: Boolean,

    @SerializedName("created")
    val created: String,

    @SerializedName("type")
    val type: String

) : Serializable
