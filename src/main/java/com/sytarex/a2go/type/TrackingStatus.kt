/*
 * Object type named trackingStatus, used as the trackingStatus query field's type.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.ObjectType

class TrackingStatus {
  companion object {
    val type: ObjectType = ObjectType.Builder("trackingStatus")
      .build()
  }
}
