/*
 * Describes the trackingToggle mutation as a selection tree: one nullable Boolean field whose
 * toggle and type arguments each take their value from the operation variable of the same name.
 */
package com.sytarex.a2go.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.sytarex.a2go.type.GraphQLBoolean

internal object TrackingToggleLogisticsMutationSelections {
  /**
   * A single root field with no sub-selections, because its result is a scalar.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "trackingToggle",
      type = GraphQLBoolean.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "toggle",
        value = CompiledVariable("toggle")
      ).build(),
      CompiledArgument.Builder(
        name = "type",
        value = CompiledVariable("type")
      ).build())
    )
    .build()
  )
}
