/*
 * Maps the schema's Int scalar to kotlin.Int for typing fields.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLInt {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "Int",
      className = "kotlin.Int",
    )
  }
}
