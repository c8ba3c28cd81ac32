/*
 * Describes a terms-and-conditions entry that Gson builds from JSON and that, being Serializable,
 * can travel in an Intent or Bundle.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON field _id is read into id.
 */
data class ACTermsAndConditions(@SerializedName("_id") val id:String,
                                @SerializedName("key") val key:String,
                                @SerializedName("language_code") val language_code:String,
                                @SerializedName("providerID") val providerID:String,
                                @SerializedName("title") val title:String,
                                @SerializedName("url") val url:String) : Serializable
