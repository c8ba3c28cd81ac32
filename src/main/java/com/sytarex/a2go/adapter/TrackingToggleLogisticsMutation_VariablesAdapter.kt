/*
 * Writes the toggle flag and the tracking type of the toggle mutation into the JSON body of an
 * Apollo request. It only writes: variables are sent, never read back.
 */
package com.sytarex.a2go.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.sytarex.a2go.TrackingToggleLogisticsMutation

object TrackingToggleLogisticsMutation_VariablesAdapter : Adapter<TrackingToggleLogisticsMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TrackingToggleLogisticsMutation {
    // Variables have no response form, so reading them is refused outright rather than producing a
    // half-filled object.
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Writes $toggle and $type, the variables the document declares; the enum goes as its raw value.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TrackingToggleLogisticsMutation) {
    writer.name("toggle")
    // Each value follows its name, as JsonWriter expects inside the object that the caller has
    // opened.
    BooleanAdapter.toJson(writer, customScalarAdapters, value.toggle)
    writer.name("type")
    // Written straight as a string with no scalar adapter, so the server receives exactly the enum
    // constant's rawValue text.
    writer.value(value.type.rawValue)
  }
}
