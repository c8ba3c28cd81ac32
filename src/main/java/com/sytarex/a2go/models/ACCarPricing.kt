/*
 * Holds a car's tariff and penalty figures as Gson reads them from JSON. Every figure is nullable,
 * so an absent key leaves null.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields directly through reflection, so private properties and private setters still
 * get their JSON values, while other code can only read the public ones.
 */
class ACCarPricing  : Serializable {
    @SerializedName("includedKMPerHour") private var includedKmPerHour: Double? = null
    @SerializedName("includedKMPerNight") var includedKmPerNight: Double? = null
        private set
    @SerializedName("noShowPenalty") private var noShowPenalty: Double? = null
    @SerializedName("pricePerDayMin") var pricePerDayMin: Double? = null
        private set
    @SerializedName("pricePerKM") var pricePerKm: Double? = null
        private set
    @SerializedName("pricePerNight") private var pricePerNight: Double? = null
    @SerializedName("pricePerNightMin") var pricePerNightMin: Double? = null
        private set
    @SerializedName("pricePerProlongReservation") var pricePerProlongReservation: Double? = null
        private set
    @SerializedName("wrongDropOffLocationPenalty") private var wrongDropOffLocationPenalty: Double? = null
    @SerializedName("_id") var id: String? = null
        private set

}
