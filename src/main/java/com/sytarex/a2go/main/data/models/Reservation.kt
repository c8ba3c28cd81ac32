/*
 * Holds nullable reservation settings: periods, prolongation limits, minimum wallet balance,
 * watermarks and slack; only prolongExtendPeriod is an Int, every other field is a Number.
 */
package com.sytarex.a2go.main.data.models

data class Reservation (
    val acceptCleanlinessRatingTime: Number?,
    val initialReservationPeriod: Number?,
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
