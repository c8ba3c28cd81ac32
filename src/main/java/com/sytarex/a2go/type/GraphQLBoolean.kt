/*
 * Maps the schema's Boolean scalar to kotlin.Boolean for typing fields.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "Boolean",
      className = "kotlin.Boolean",
    )
  }
}
