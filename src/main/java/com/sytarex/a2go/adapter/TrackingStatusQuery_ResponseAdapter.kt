/*
 * Converts the JSON response of TrackingStatusQuery to and from its model. Data holds an optional
 * trackingStatus object, and the TrackingStatus adapter reads and writes it as two required
 * booleans, job and break. Data hands that object to TrackingStatus wrapped in obj(), which
 * handles the enclosing JSON object, and nullable(), which lets the whole status be null. In both
 * adapters the when indices must follow the order of RESPONSE_NAMES.
 */
package com.sytarex.a2go.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.sytarex.a2go.TrackingStatusQuery

object TrackingStatusQuery_ResponseAdapter {
  object Data : Adapter<TrackingStatusQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TrackingStatusQuery.Data {
      var _trackingStatus: TrackingStatusQuery.TrackingStatus? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null gives a null status, and if the field is missing the loop ends with the
          // variable still null.
          0 -> _trackingStatus = TrackingStatus.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return TrackingStatusQuery.Data(
        trackingStatus = _trackingStatus
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TrackingStatusQuery.Data) {
      writer.name("trackingStatus")
      TrackingStatus.obj().nullable().toJson(writer, customScalarAdapters, value.trackingStatus)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "trackingStatus"
    )
  }

  object TrackingStatus : Adapter<TrackingStatusQuery.TrackingStatus> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TrackingStatusQuery.TrackingStatus {
      var _job: Boolean? = null
      var _break: Boolean? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _job = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _break = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Both fields are required: if either name never appeared, the !! throws
      // NullPointerException rather than building a partial status.
      return TrackingStatusQuery.TrackingStatus(
        job = _job!!,
        `break` = _break!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TrackingStatusQuery.TrackingStatus) {
      writer.name("job")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.job)
      writer.name("break")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.`break`)
    }

    /**
     * Index 0 is job and index 1 is break, matching the when branches above; break is written in
     * backticks in Kotlin because it is a keyword.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "job",
      "break"
    )
  }
}
