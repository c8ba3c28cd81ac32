/*
 * Maps the schema's Float scalar to kotlin.Float for typing fields.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLFloat {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "Float",
      className = "kotlin.Float",
    )
  }
}
