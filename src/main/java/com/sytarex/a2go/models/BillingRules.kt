/*
 * Groups optional billing limits and durations; every field is nullable, numbers are untyped
 * Number values needing conversion, and night-rent bounds stay raw strings.
 */
package com.sytarex.a2go.models

data class BillingRules(
    val additionalTime: Number?,
    val freeReservationPeriodConditions: FreeReservationPeriodConditions?,
    val initialInsuranceTime: Number?,
    val initialIntervalTime: Number?,
    val initialTime: Number?,
    val maxInsurance: Number?,
    val maxPricing: Number?,
    val maxRentDistance: Number?,
    val maxRentPeriod: Number?,
    val nightRentFrom: String?,
    val nightRentTo: String?
)
