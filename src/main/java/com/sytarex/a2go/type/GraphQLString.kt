/*
 * Maps the schema's String scalar to kotlin.String for typing fields.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLString {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "String",
      className = "kotlin.String",
    )
  }
}
