/*
 * Nested in BillingRules; both fields are nullable, and hasActiveReservationInTimePeriod is a
 * Number, not a Boolean.
 */
package com.sytarex.a2go.main.data.models

data class FreeReservationPeriodConditions(
    val freeTime: Number?,
    val hasActiveReservationInTimePeriod: Number?
)
