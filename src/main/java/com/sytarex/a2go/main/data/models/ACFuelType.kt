/*
 * Converts fuel types between the API's exact strings, enum constants and localized UI labels. The
 * class-level annotation makes Gson use the nested Adapter for both reading and writing. Text that
 * matches no constant is read as UNKNOWN rather than causing a failure.
 */
package com.sytarex.a2go.main.data.models

import android.content.Context

import com.sytarex.a2go.R
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(ACFuelType.Adapter::class)
enum class ACFuelType (val stringResourceId: Int) {
    ELECTRIC(R.string.fuel_type_electric),
    GASOLINE(R.string.fuel_type_gasoline),
    DIESEL(R.string.fuel_type_diesel),
    HYBRID_GASOLINE(R.string.fuel_type_hybrid_gasoline),
    HYBRID_DIESEL(R.string.fuel_type_hybrid_diesel),
    UNKNOWN(R.string.fuel_type_unknown);

    fun getLocalizedString(context: Context): String {
        return context.getString(stringResourceId)
    }

    /**
     * This is the exact, case-sensitive wire text; UNKNOWN writes as an empty string.
     */
    val apiValue: String
        get() = when (this) {
            ELECTRIC -> "Electric"
            GASOLINE -> "Gasoline"
            DIESEL -> "Diesel"
            HYBRID_GASOLINE -> "Hybrid Gasoline"
            HYBRID_DIESEL -> "Hybrid Diesel"
            UNKNOWN -> ""
        }

    class Adapter : TypeAdapter<ACFuelType>() {

        override fun write(out: JsonWriter, value: ACFuelType?) {
            // A null enum writes JSON null.
            out.value(value?.apiValue)
        }

        override fun read(reader: JsonReader): ACFuelType {
            val value = reader.nextString()
            // Matching is exact, so "electric" becomes UNKNOWN, and "" also maps to UNKNOWN
            // because UNKNOWN's apiValue is empty.
            return entries.find { it.apiValue == value } ?: UNKNOWN
        }
    }
}
