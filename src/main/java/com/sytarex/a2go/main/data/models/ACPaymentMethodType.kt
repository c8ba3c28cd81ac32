/*
 * Maps payment method types to their API strings and label resources, and serializes them through
 * its own Gson adapter.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.R
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(ACPaymentMethodType.Adapter::class)
enum class ACPaymentMethodType(val localisationResId: Int) {

    PERSONAL(R.string.reservation_object_personal),
    BUSINESS(R.string.reservation_object_business),
    CREDIT_CARD(R.string.filter_option_credit_card),
    UNKNOWN(R.string.fuel_type_unknown);

    /**
     * The exact strings used in JSON; UNKNOWN has none, so it is written as JSON null.
     */
    val apiValue: String?
        get() = when (this) {
            PERSONAL -> "Personal"
            BUSINESS -> "Business"
            CREDIT_CARD -> "Credit Card"
            UNKNOWN -> null
        }

    class Adapter : TypeAdapter<ACPaymentMethodType>() {

        override fun write(out: JsonWriter, value: ACPaymentMethodType?) {
            out.value(value?.apiValue)
        }

        /**
         * Matching is exact and case-sensitive; any string not listed, such as "personal", reads
         * as UNKNOWN rather than failing.
         */
        override fun read(reader: JsonReader): ACPaymentMethodType {
            val s = reader.nextString()
            val type = ACPaymentMethodType.entries.firstOrNull { it.apiValue == s }
            return type ?: UNKNOWN
        }
    }

}
