/*
 * Describes the trackingPosition mutation as a selection tree: one nullable Boolean field with
 * latitude and longitude arguments, each taking its value from the operation variable of the same
 * name.
 */
package com.sytarex.a2go.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.sytarex.a2go.type.GraphQLBoolean

internal object TrackingPositionLogisticsMutationSelections {
  /**
   * A single root field with no sub-selections, because its result is a scalar.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "trackingPosition",
      type = GraphQLBoolean.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "latitude",
        value = CompiledVariable("latitude")
      ).build(),
      CompiledArgument.Builder(
        name = "longitude",
        value = CompiledVariable("longitude")
      ).build())
    )
    .build()
  )
}
