/*
 * Groups a list of benefits under one validity window, active flag and type; created stays a raw
 * string, unlike the DateTime window bounds.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACBenefitType (
	@SerializedName("benefitID") val benefit: List<ACBenefit>,
	@SerializedName("validFrom") val validFrom: DateTime,
	@SerializedName("validTill") val validTill: DateTime,
	@SerializedName("active") val active: Boolean,
	@SerializedName("created") val created: String,
	@SerializedName("type") val type: String
) : Serializable
