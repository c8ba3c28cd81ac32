/*
 * Maps one JSON schematic entry through Gson; every field is nullable, so absent keys stay null.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACSchematic(
    @SerializedName("_id")
    val id: String?,

    @SerializedName("positionX")
    val positionX: Float?,

    @SerializedName("positionY")
    val positionY: Float?,

    @SerializedName("schematicID")
    val schematicID: String?,
) : Serializable
