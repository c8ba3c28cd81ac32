/*
 * Carries one optional manipulateTimeout value, which may be null.
 */
package com.sytarex.a2go.main.data.models

data class Barriers (
  val manipulateTimeout: Int?
)
