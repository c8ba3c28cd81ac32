/*
 * Maps the schema's ID scalar to kotlin.String, so identifiers are text.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLID {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "ID",
      className = "kotlin.String",
    )
  }
}
