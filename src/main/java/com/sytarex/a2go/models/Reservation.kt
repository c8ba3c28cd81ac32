/*
 * Groups nullable reservation settings, including periods, wallet and battery minimums, prolong
 * limits and watermarks.
 */
package com.sytarex.a2go.models

/**
 * Each field is a nullable Number, except prolongExtendPeriod, which is typed Int.
 */
data class Reservation (
        val acceptCleanlinessRatingTime: Number?,
        val initialReservationPeriod: Number?,
        val minBatteryChargeLevel: Number?,
        val minWalletBalance: Number?,
        val prolongAllowed: Number?,
        val prolongExtendPeriod: Int?,
        val prolongMaxTimes: Number?,
        val reservableBeforeClose: Number?,
        val reservableBeforeOpen: Number?,
        val slack: Number?,
        val watermarkHigh: Number?,
        val watermarkMedium: Number?
)
