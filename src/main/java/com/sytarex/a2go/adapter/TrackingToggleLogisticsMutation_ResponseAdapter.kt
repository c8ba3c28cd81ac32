/*
 * Converts the JSON response of TrackingToggleLogisticsMutation into its Data object and back,
 * carrying one nullable boolean, trackingToggle.
 */
package com.sytarex.a2go.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.sytarex.a2go.TrackingToggleLogisticsMutation

object TrackingToggleLogisticsMutation_ResponseAdapter {
  object Data : Adapter<TrackingToggleLogisticsMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TrackingToggleLogisticsMutation.Data {
      var _trackingToggle: Boolean? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Only index 0 is recognised. The value may be JSON null, and a missing field also
          // leaves it null, because any other selectName result ends the loop.
          0 -> _trackingToggle = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return TrackingToggleLogisticsMutation.Data(
        trackingToggle = _trackingToggle
      )
    }

    /**
     * Writes just the name and the value; the braces of the surrounding object are not written
     * here.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TrackingToggleLogisticsMutation.Data) {
      writer.name("trackingToggle")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.trackingToggle)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "trackingToggle"
    )
  }
}
