/*
 * Maps payment providers to lowercase API strings; its Gson adapter writes apiValue and reads a
 * string back by matching it against every constant's apiValue.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Canonical payment provider values as they appear in API JSON payloads.
 */
@JsonAdapter(ACPaymentProvider.Adapter::class)
enum class ACPaymentProvider {
    BRAINTREE,
    BANKART;

    val apiValue: String
        get() = when (this) {
            BRAINTREE -> "braintree"
            BANKART -> "bankart"
        }

    class Adapter : TypeAdapter<ACPaymentProvider>() {
        override fun write(out: JsonWriter, value: ACPaymentProvider?) {
            // A null value is written as JSON null.
            out.value(value?.apiValue)
        }

        override fun read(reader: JsonReader): ACPaymentProvider? {
            val rawValue = reader.nextString()
            // Unrecognized strings read as null rather than failing; only exact lowercase matches
            // such as "bankart" succeed.
            return entries.firstOrNull { it.apiValue == rawValue }
        }
    }
}
