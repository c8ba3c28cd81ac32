/*
 * Shows a dialog where the user picks a start and an end date on a scrolling month calendar, then
 * passes the range to a listener as midnight Joda DateTime values. createInstance puts the
 * optional initial dates in the arguments bundle and keeps the listener in a field. onViewCreated
 * builds the calendar and wires the buttons. It then converts the stored arguments to LocalDate
 * and assigns them through the startDate and endDate setters. Those setters refresh the header
 * labels and the save button, so they need the inflated view. Day containers get this fragment as
 * their CalendarState.
 */
package com.sytarex.a2go.views.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.calendar.ACDayViewContainer
import com.sytarex.a2go.views.customViews.calendar.ACMonthViewContainer
import com.sytarex.a2go.views.customViews.calendar.CalendarState
import com.sytarex.a2go.views.rentacar.main.search.DateRangePickerListener
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder

import java.util.Locale

import org.joda.time.DateTime
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.WeekFields

class ACCalendarDatePickerDialogFragment : DialogFragment(), CalendarState {

    /* FORMATERS */

    private val headerDateFormatter = DateTimeFormatter.ofPattern("MMMM d")

    /* GETTERS / SETTERS */

    override var startDate: LocalDate? = null
        set(startDate) {
            // The setter reaches views through requireView, which throws if no view exists yet;
            // this is why restoreSelectedDates runs last in onViewCreated.
            field = startDate

            // Null shows the calendar_from placeholder in text_dark; a date is formatted with
            // "MMMM d", so the fifth of March reads "March 5".
            val colorResId = if (startDate != null) R.color.black else R.color.text_dark
            val headerText = if (startDate != null) headerDateFormatter.format(startDate).capitalize() else getText(R.string.calendar_from)

            requireView().findViewById<TextView>(R.id.fromDateTextView).setTextColor(ContextCompat.getColor(requireContext(), colorResId))
            requireView().findViewById<TextView>(R.id.fromDateTextView).text = headerText
            // Save is enabled only when both ends of the range are set, reading the other date's
            // current field.
            requireView().findViewById<AppCompatButton>(R.id.saveButton).isEnabled =
                    startDate != null && endDate != null
        }

    override var endDate: LocalDate? = null
        set(endDate) {
            field = endDate
            val colorResId = if (endDate != null) R.color.black else R.color.text_dark
            val headerText = if (endDate != null) headerDateFormatter.format(endDate).capitalize() else getText(R.string.calendar_to)

            requireView().findViewById<TextView>(R.id.toDateTextView).setTextColor(ContextCompat.getColor(requireContext(), colorResId))
            requireView().findViewById<TextView>(R.id.toDateTextView).text = headerText
            // Mirrors the start setter, with the calendar_to placeholder and the "to" label.
            requireView().findViewById<AppCompatButton>(R.id.saveButton).isEnabled =
                    startDate != null && endDate != null
        }

    /**
     * Set by createInstance as a plain field; the arguments bundle only carries the two dates.
     */
    var dateRangePickerListener: DateRangePickerListener? = null

    companion object {

        private const val ARG_START_DATE = "argStartDate"
        private const val ARG_END_DATE = "argEndDate"

        /**
         * Both dates are optional; null values are stored as null and later skipped by
         * restoreSelectedDates.
         */
        fun createInstance(
                startDate: DateTime? = null,
                endDate: DateTime? = null,
                listener: DateRangePickerListener): ACCalendarDatePickerDialogFragment {

            return ACCalendarDatePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_START_DATE, startDate)
                    putSerializable(ARG_END_DATE, endDate)
                }
                dateRangePickerListener = listener
            }
        }
    }

    /* LIFE CYCLE */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_calendar, container, false)
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initCalendarFromToPicker()
        initOnClickListeners()
        restoreSelectedDates()
    }

    override fun onStart() {
        super.onStart()

        val displayMetrics = DisplayMetrics()

        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        // Sizes the dialog to 90% of the display width and 85% of its height, truncated to Int; a
        // 1080x1920 display gives 972x1632.
        val width: Double = displayMetrics.widthPixels * .90
        val height: Double = displayMetrics.heightPixels * .85

        dialog?.window?.setLayout(width.toInt(), height.toInt())
    }

    /* INIT METHODS */

    private fun initCalendarFromToPicker() {

        // The week starts on the first day used for Germany (Monday) whatever the device locale
        // is.
        val firstDayOfWeek = WeekFields.of(Locale.GERMANY).firstDayOfWeek
        val currentMonth = YearMonth.now()

        // Covers the current month through twelve months ahead, thirteen months in all, and opens
        // on the current month.
        requireView().findViewById<CalendarView>(R.id.calendarView).setup(
                currentMonth,
                currentMonth.plusMonths(12),
                firstDayOfWeek)
        requireView().findViewById<CalendarView>(R.id.calendarView).scrollToMonth(currentMonth)

        requireView().findViewById<CalendarView>(R.id.calendarView).setDayBinder(object : DayBinder<ACDayViewContainer> {
            // Each day cell gets the calendar and this fragment as CalendarState, so it can see
            // the shared startDate and endDate.
            override fun create(view: View) = ACDayViewContainer(view, requireView().findViewById<CalendarView>(R.id.calendarView), this@ACCalendarDatePickerDialogFragment)
            override fun bind(container: ACDayViewContainer, day: CalendarDay) {
                // The day must be set before updateView, because the container is reused for other
                // days as the list scrolls.
                container.setDay(day)
                container.updateView()
            }
        })

        requireView().findViewById<CalendarView>(R.id.calendarView).setMonthHeaderBinder(object : MonthHeaderFooterBinder<ACMonthViewContainer> {
            override fun create(view: View) = ACMonthViewContainer(view)
            override fun bind(container: ACMonthViewContainer, month: CalendarMonth) {
                // Builds the first day of the month at midnight only to format the header; the
                // month value is 1-based, as Joda's constructor expects.
                val dateTime = DateTime(month.year, month.month, 1, 0, 0)
                container.view.findViewById<TextView>(R.id.monthYearTextView).text = dateTime.toString("MMMM YYYY").capitalize()
            }
        })
    }

    private fun initOnClickListeners() {

        requireView().findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
            this.dismiss()
        }

        requireView().findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener {

            // The check also keeps the !! unwraps below from throwing; each LocalDate becomes a
            // midnight DateTime in the default time zone.
            if (startDate != null && endDate != null) {
                dateRangePickerListener?.onSaveDates(
                        DateTime(startDate!!.year, startDate!!.month.value, startDate!!.dayOfMonth, 0, 0),
                        DateTime(endDate!!.year, endDate!!.month.value, endDate!!.dayOfMonth, 0, 0))
                this.dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.clearButton).setOnClickListener {
            // The setters reset both labels and disable save; notifyCalendarChanged then rebinds
            // every day so the old selection is no longer drawn.
            startDate = null
            endDate = null

            requireView().findViewById<CalendarView>(R.id.calendarView).notifyCalendarChanged()
        }
    }

    private fun restoreSelectedDates() {

        // The arguments hold Joda DateTime values; only year, month and day are kept, so any time
        // of day or zone is dropped.
        val startDate = arguments?.getSerializable(ARG_START_DATE) as DateTime?
        val endDate = arguments?.getSerializable(ARG_END_DATE) as DateTime?

        if (startDate != null) {
            // Assigning through the property runs the setter, which fills the header and updates
            // the save button.
            this.startDate = LocalDate.of(startDate.year, startDate.monthOfYear, startDate.dayOfMonth)
        }

        if (endDate != null) {
            this.endDate = LocalDate.of(endDate.year, endDate.monthOfYear, endDate.dayOfMonth)
        }
    }
}
