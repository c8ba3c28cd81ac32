/*
 * Writes the two coordinate variables of the tracking-position mutation into the JSON body of an
 * Apollo request. The adapter only writes, because operation variables are request input and never
 * come back in a response.
 */
package com.sytarex.a2go.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.sytarex.a2go.TrackingPositionLogisticsMutation

object TrackingPositionLogisticsMutation_VariablesAdapter : Adapter<TrackingPositionLogisticsMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TrackingPositionLogisticsMutation {
    // There is no response shape to parse for variables, so any call here is a misuse and it
    // throws instead of returning a partial value.
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Writes $latitude and $longitude, the variables the document declares.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TrackingPositionLogisticsMutation) {
    // The caller has already opened the enclosing JSON object; this method only adds name and
    // value pairs, each name written just before its value.
    writer.name("latitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
    writer.name("longitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
  }
}
