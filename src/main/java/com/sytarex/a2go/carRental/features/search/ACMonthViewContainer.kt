/*
 * Holds the month header's binding so the dialog's header binder can set the month title.
 */
package com.sytarex.a2go.carRental.features.search

import android.view.View
import com.sytarex.a2go.databinding.CalendarHeaderBinding
import com.kizitonwose.calendarview.ui.ViewContainer

class ACMonthViewContainer(view: View) : ViewContainer(view) {
    val binding: CalendarHeaderBinding = CalendarHeaderBinding.bind(view)
}
