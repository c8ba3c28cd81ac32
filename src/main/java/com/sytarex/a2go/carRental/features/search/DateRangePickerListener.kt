package com.sytarex.a2go.carRental.features.search

import org.joda.time.DateTime

/**
 * Receives the range saved in the date picker; both dates are at midnight.
 */
interface DateRangePickerListener {
    fun onSaveDates(startDate: DateTime, endDate: DateTime)
}
