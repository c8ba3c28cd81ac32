// Stand-in for CalendarView 0.x (DayOwner): that version is on JitPack only, which is not served.
package com.kizitonwose.calendarview.model

enum class DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
