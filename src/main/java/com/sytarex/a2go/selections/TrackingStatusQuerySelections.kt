/*
 * Describes the trackingStatus query as a selection tree: a nullable root object field whose
 * nested selections are two non-null Boolean fields, job and break.
 */
package com.sytarex.a2go.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.sytarex.a2go.type.GraphQLBoolean
import com.sytarex.a2go.type.TrackingStatus

internal object TrackingStatusQuerySelections {
  /**
   * The child fields of trackingStatus, each marked non-null by notNull().
   */
  private val __trackingStatus: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "job",
        type = GraphQLBoolean.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "break",
        type = GraphQLBoolean.type.notNull()
      )
      .build()
  )


  /**
   * Attaches __trackingStatus as its sub-selections, so that list must be initialised first; being
   * declared earlier in the object ensures this.
   */
  val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "trackingStatus",
        type = TrackingStatus.type
      )
      .selections(__trackingStatus)
      .build()
  )
}
