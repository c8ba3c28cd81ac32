/*
 * Object type for the schema's Mutation root, identified only by name.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.ObjectType

class Mutation {
  companion object {
    val type: ObjectType = ObjectType.Builder("Mutation")
      .build()
  }
}
