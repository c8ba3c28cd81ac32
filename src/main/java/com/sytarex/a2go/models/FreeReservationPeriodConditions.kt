/*
 * Holds two nullable numeric conditions for a free reservation period.
 */
package com.sytarex.a2go.models

data class FreeReservationPeriodConditions(
    val freeTime: Number?,
    val hasActiveReservationInTimePeriod: Number?
)
