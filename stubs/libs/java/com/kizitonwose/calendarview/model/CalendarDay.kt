// Stand-in for CalendarView 0.x (CalendarDay): that version is on JitPack only, which is not served.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate

data class CalendarDay(val date: LocalDate, val owner: DayOwner) {
    val day: Int
        get() = date.dayOfMonth
}
