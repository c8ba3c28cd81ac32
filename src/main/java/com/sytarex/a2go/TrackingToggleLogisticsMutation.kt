/*
 * Apollo mutation that sends a Boolean toggle together with a schema-defined trackingToggleType
 * value. The two variables are written through serializeVariables. The reply is parsed by
 * adapter() into Data, whose trackingToggle holds the server's Boolean answer. As a data class,
 * its equality and hash come from toggle and type.
 */
package com.sytarex.a2go

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.sytarex.a2go.adapter.TrackingToggleLogisticsMutation_ResponseAdapter
import com.sytarex.a2go.adapter.TrackingToggleLogisticsMutation_VariablesAdapter
import com.sytarex.a2go.selections.TrackingToggleLogisticsMutationSelections
import com.sytarex.a2go.type.trackingToggleType

data class TrackingToggleLogisticsMutation(
  val toggle: Boolean,
  val type: trackingToggleType,
) : Mutation<TrackingToggleLogisticsMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    TrackingToggleLogisticsMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = TrackingToggleLogisticsMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.sytarex.a2go.type.Mutation.type
  ).selections(TrackingToggleLogisticsMutationSelections.__root).build()

  /**
   * trackingToggle is nullable, so a null result in the response is kept as null.
   */
  data class Data(
    val trackingToggle: Boolean?,
  ) : Mutation.Data

  companion object {
    const val OPERATION_ID: String = "d03a621a54f3e1ec9cf67f94700946f886f59d9b09b6fb2656a219c97b7eb934"
    const val OPERATION_NAME: String = "TrackingToggleLogistics"
    val OPERATION_DOCUMENT: String
      get() =
        "mutation TrackingToggleLogistics(${'$'}toggle: Boolean!, ${'$'}type: trackingToggleType!) { trackingToggle(toggle: ${'$'}toggle, type: ${'$'}type) }"
  }
}
