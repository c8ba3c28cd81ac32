/*
 * Gson model of a provider: the constructor takes only the "_id" key, and the other fields are
 * filled from JSON while private setters keep them read-only to other code.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACProviderDTO(
    @SerializedName("_id")
    val id: String,
) : Serializable {
    @SerializedName("currency")
    var currency: String? = null
        private set

    @SerializedName("currencySign")
    var currencySign: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("secondaryCurrency")
    var secondaryCurrency: ACSecondaryCurrency? = null
        private set

    @SerializedName("settings")
    var settings: ACSettings? = null
        private set

    @SerializedName("taxRate")
    var taxRate: Double? = null
        private set

    /**
     * Computed from id on every access; it has no backing field, so Gson neither reads nor writes
     * it.
     */
    val provider: ACProvider?
        get() = ACProvider.fromId(id)
}
