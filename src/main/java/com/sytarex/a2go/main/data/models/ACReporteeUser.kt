/*
 * User reference with "_id", modification and user ID fields, each nullable so absent JSON keys
 * stay null.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACReporteeUser(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("modified")
    val modified: String?,
    @SerializedName("userID")
    val userID: String?
) : Serializable
