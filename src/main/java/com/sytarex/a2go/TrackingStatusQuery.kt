/*
 * Apollo query with no variables that reads the current tracking status as two flags, job and
 * break. The client sends the document or its id, and the reply is parsed through adapter() into
 * Data. Data holds a nullable TrackingStatus wrapper with two non-null Booleans.
 */
package com.sytarex.a2go

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.sytarex.a2go.adapter.TrackingStatusQuery_ResponseAdapter
import com.sytarex.a2go.selections.TrackingStatusQuerySelections

class TrackingStatusQuery : Query<TrackingStatusQuery.Data> {
  /**
   * With no variables, every instance asks for the same thing, so any two instances are equal and
   * hashCode depends only on the class.
   */
  override fun equals(other: Any?): Boolean = other != null && other is TrackingStatusQuery

  override fun hashCode(): Int = this::class.hashCode()

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // no variables
  }

  override fun adapter(): Adapter<Data> = TrackingStatusQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.sytarex.a2go.type.Query.type
  ).selections(TrackingStatusQuerySelections.__root).build()

  data class Data(
    val trackingStatus: TrackingStatus?,
  ) : Query.Data

  /**
   * Both flags are non-null, while the wrapper in Data may itself be null when the response holds
   * null for trackingStatus.
   */
  data class TrackingStatus(
    val job: Boolean,
    val `break`: Boolean,
  )

  companion object {
    const val OPERATION_ID: String = "0adea6e077746ff471084b6ac6d6dbe45841846f82c8a25ee95393b1006a4e5a"
    const val OPERATION_NAME: String = "TrackingStatus"
    val OPERATION_DOCUMENT: String
      get() =
        "query TrackingStatus { trackingStatus { job break } }"
  }
}
