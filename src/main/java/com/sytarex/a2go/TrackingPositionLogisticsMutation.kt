/*
 * Apollo operation that sends one latitude/longitude pair to the server as a GraphQL mutation. The
 * client calls serializeVariables to write both fields and sends either the document text or its
 * operation id. The reply is then parsed through adapter() into Data. The data-class form gives
 * structural equality, so two instances with the same coordinates are equal.
 */
package com.sytarex.a2go

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.sytarex.a2go.adapter.TrackingPositionLogisticsMutation_ResponseAdapter
import com.sytarex.a2go.adapter.TrackingPositionLogisticsMutation_VariablesAdapter
import com.sytarex.a2go.selections.TrackingPositionLogisticsMutationSelections

data class TrackingPositionLogisticsMutation(
  val latitude: Double,
  val longitude: Double,
) : Mutation<TrackingPositionLogisticsMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    TrackingPositionLogisticsMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = TrackingPositionLogisticsMutation_ResponseAdapter.Data.obj()

  /**
   * Compiled selection tree for the response, rooted at the schema's Mutation type.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.sytarex.a2go.type.Mutation.type
  ).selections(TrackingPositionLogisticsMutationSelections.__root).build()

  /**
   * trackingPosition is nullable, so a null in the response arrives here as null rather than
   * failing the parse.
   */
  data class Data(
    val trackingPosition: Boolean?,
  ) : Mutation.Data

  companion object {
    const val OPERATION_ID: String = "b71bc0e5e7483d1bf0392dba92e81e17bfe051145a7f87e6bf9773674da62c01"
    const val OPERATION_NAME: String = "TrackingPositionLogistics"
    val OPERATION_DOCUMENT: String
      get() =
        "mutation TrackingPositionLogistics(${'$'}latitude: Float!, ${'$'}longitude: Float!) { trackingPosition(latitude: ${'$'}latitude, longitude: ${'$'}longitude) }"
  }
}
