/*
 * Renders one day cell of the range calendar and changes the shared range selection when the cell
 * is tapped. dayClicked writes startDate and endDate on the CalendarState and then makes the
 * CalendarView rebind every cell. updateView, called by the day binder after day is assigned,
 * reads the same state to pick the text colour and background. Taps on past days or on days
 * outside the displayed month do nothing.
 */
package com.sytarex.a2go.carRental.features.search

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.CalendarDayBinding
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.LocalDate

class ACDayViewContainer(
    view: View,
    var calendarView: CalendarView,
    private var state: CalendarState
) :
    ViewContainer(view) {
    private val binding: CalendarDayBinding = CalendarDayBinding.bind(view)
    lateinit var day: CalendarDay
    /**
     * Evaluated on first use and then kept for the lifetime of this container.
     */
    private val today: LocalDate by lazy { LocalDate.now() }

    init {
        view.setOnClickListener { dayClicked() }
    }

    private fun dayClicked() {
        // Only days of the displayed month that are today or later react to a tap.
        if ((day.owner == DayOwner.THIS_MONTH) && (day.date == today || day.date.isAfter(today))) {
            val date = day.date
            // Example with start on the 10th and no end: tapping the 15th sets the end to the
            // 15th, tapping the 8th restarts at the 8th, and tapping the 10th changes nothing.
            // With a range of 10–15, tapping the 20th restarts at the 20th with no end.
            if (state.startDate != null) {
                val isBefore = date < state.startDate
                val isRangeSelected = state.endDate != null
                val isSameAsStart = date == state.startDate
                // A tap before the start or after a complete range begins a new selection
                if (isBefore || isRangeSelected) {
                    state.startDate = date
                    state.endDate = null
                } else if (!isSameAsStart) {
                    state.endDate = date
                }
            } else {
                state.startDate = date
            }
            // One tap can change how many cells look, so all of them are rebound.
            calendarView.notifyCalendarChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateView() {
        // Resets the cell first, because a reused container may still show the previous day's
        // state.
        binding.dayTextView.text = null
        binding.dayTextView.background = null
        binding.backgroundView.visibility = View.INVISIBLE

        val startDate = state.startDate
        val endDate = state.endDate
        if (day.owner == DayOwner.THIS_MONTH) {
            binding.dayTextView.text = day.day.toString()

            // Past days are greyed and never highlighted, even when they fall inside the range.
            if (day.date.isBefore(today)) {
                binding.dayTextView.setTextColor(ContextCompat.getColor(view.context, R.color.lightGrey))
            } else {
                val isOneDaySelected = startDate != null && endDate == null && startDate == day.date
                val isStartDateSelected = day.date == startDate
                val isBetween = startDate != null && endDate != null &&
                        day.date > startDate && day.date < endDate
                val isEndDateSelected = day.date == endDate

                // The circle case is checked first, because a lone start date would also satisfy
                // isStartDateSelected.
                if (isOneDaySelected) {
                    binding.dayTextView.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                    binding.backgroundView.visibility = View.VISIBLE
                    binding.backgroundView.setBackgroundResource(R.drawable.background_calendar_circle_green)
                } else if (isStartDateSelected) {
                    binding.dayTextView.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                    binding.dayTextView.setBackgroundResource(R.drawable.background_calendar_selected_start_green)
                } else if (isBetween) {
                    binding.dayTextView.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                    binding.dayTextView.setBackgroundResource(R.drawable.background_calendar_selected_green)
                } else if (isEndDateSelected) {
                    binding.dayTextView.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                    binding.dayTextView.setBackgroundResource(R.drawable.background_calendar_selected_end_green)
                } else {
                    binding.dayTextView.setTextColor(ContextCompat.getColor(view.context, R.color.grey))
                }
            }
        } else if (startDate != null && endDate != null) {
            // Out-of-month days are shaded when the selected range spans across them
            if ((day.owner == DayOwner.PREVIOUS_MONTH && startDate.monthValue == day.date.monthValue && endDate.monthValue != day.date.monthValue && !day.date.isBefore(startDate)) ||
                (day.owner == DayOwner.NEXT_MONTH && startDate.monthValue != day.date.monthValue && endDate.monthValue == day.date.monthValue && !day.date.isAfter(endDate)) ||
                (startDate.compareTo(day.date) < 0 && endDate.compareTo(day.date) > 0 && startDate.monthValue != day.date.monthValue && endDate.monthValue != day.date.monthValue)
            ) {
                // Example with the range Jan 28–Feb 3: in the February grid, the leading January
                // cells from the 28th onward are shaded. In the January grid, the trailing
                // February cells up to the 3rd are shaded. These cells keep the empty text set at
                // the top.
                binding.dayTextView.setBackgroundResource(R.drawable.background_calendar_selected_green)
            }
        }
    }
}
