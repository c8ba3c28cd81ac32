/*
 * Converts the JSON response of TrackingPositionLogisticsMutation into its Data object and back,
 * carrying one nullable boolean, trackingPosition. fromJson matches field names against
 * RESPONSE_NAMES and keeps the value found at index 0, while toJson writes that same name and
 * value.
 */
package com.sytarex.a2go.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.sytarex.a2go.TrackingPositionLogisticsMutation

object TrackingPositionLogisticsMutation_ResponseAdapter {
  object Data : Adapter<TrackingPositionLogisticsMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TrackingPositionLogisticsMutation.Data {
      var _trackingPosition: Boolean? = null
      loop@ while (true) {
        // Index 0 matches trackingPosition, and any other result from selectName ends the loop, so
        // if the field never appears the value stays null.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _trackingPosition = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return TrackingPositionLogisticsMutation.Data(
        trackingPosition = _trackingPosition
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TrackingPositionLogisticsMutation.Data) {
      writer.name("trackingPosition")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.trackingPosition)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "trackingPosition"
    )
  }
}
