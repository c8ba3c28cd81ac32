/*
 * Object type for the schema's Query root, identified only by name.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.ObjectType

class Query {
  companion object {
    val type: ObjectType = ObjectType.Builder("Query")
      .build()
  }
}
