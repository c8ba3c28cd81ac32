/*
 * Enumerates the JOB and BREAK toggle kinds, keeping each value's wire string in rawValue.
 */
package com.sytarex.a2go.type

import com.apollographql.apollo3.api.EnumType

enum class trackingToggleType(val rawValue: String) {
  JOB("JOB"),
  BREAK("BREAK"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Lists only JOB and BREAK, so UNKNOWN__ exists only locally.
     */
    val type: EnumType = EnumType("trackingToggleType", listOf("JOB", "BREAK"))

    /**
     * Needs an exact rawValue match, so "job" yields UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String): trackingToggleType = values().firstOrNull {
      it.rawValue == rawValue
    } ?: UNKNOWN__

    fun knownValues(): Array<trackingToggleType> = arrayOf(
      JOB,
      BREAK,
    )
  }
}
