package com.sytarex.a2go.carRental.features.search

import org.threeten.bp.LocalDate

/**
 * The range chosen in the date picker, shared by the dialog and every day cell. Null means that end
 * of the range is not chosen yet.
 */
interface CalendarState {
    var startDate: LocalDate?
    var endDate: LocalDate?
}
