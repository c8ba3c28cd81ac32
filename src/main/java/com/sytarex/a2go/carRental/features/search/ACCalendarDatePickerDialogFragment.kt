/*
 * Shows a date-range picker in a dialog and hands the chosen start and end back to a
 * DateRangePickerListener as Joda DateTime values. createInstance stores the optional preset dates
 * in the arguments bundle and attaches the listener. onViewCreated then sets up the calendar,
 * wires the buttons and copies the preset dates in. The fragment is the CalendarState shared by
 * every ACDayViewContainer, so a tap on a day writes startDate or endDate. Those setters then
 * refresh the header labels and the save button.
 */
package com.sytarex.a2go.carRental.features.search

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutCalendarBinding
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import java.util.Locale
import org.joda.time.DateTime
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.WeekFields

class ACCalendarDatePickerDialogFragment : @Suppress("DEPRECATION")
DialogFragment(), CalendarState {
    private var _binding: LayoutCalendarBinding? = null
    /**
     * Non-null accessor for _binding, which onCreateView sets. Any read before that throws, and
     * this includes the date setters below, because they write into views.
     */
    private val binding: LayoutCalendarBinding get() = _binding!!
    override var startDate: LocalDate? = null
        set(value) {
            field = value
            val color = if (startDate != null) R.color.black else R.color.text_dark
            val text = if (startDate != null) {
                headerDateFormatter.format(startDate)
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString() }
            } else getText(R.string.calendar_from)
            binding.fromDateTextView.setTextColor(ContextCompat.getColor(requireContext(), color))
            binding.fromDateTextView.text = text
            // Both setters recompute this, since either date can change alone. Save is enabled
            // only while both are set.
            binding.saveButton.isEnabled = startDate != null && endDate != null
        }

    override var endDate: LocalDate? = null
        set(value) {
            field = value
            val color = if (endDate != null) R.color.black else R.color.text_dark
            val text = if (endDate != null) {
                headerDateFormatter.format(endDate)
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString() }
            } else getText(R.string.calendar_to)
            binding.toDateTextView.setTextColor(ContextCompat.getColor(requireContext(), color))
            binding.toDateTextView.text = text
            binding.saveButton.isEnabled = startDate != null && endDate != null
        }

    var dateRangePickerListener: DateRangePickerListener? = null
    /**
     * Uses the formatter's default locale, so month names follow the device language.
     */
    private val headerDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutCalendarBinding.inflate(inflater, container, false)
        // Clears the dialog window's own background, so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCalendarFromToPicker()
        initOnClickListeners()
        // Runs last because the startDate and endDate setters touch the binding. This means the
        // views must already exist.
        restoreSelectedDates()
    }

    private fun initCalendarFromToPicker() {
        // Fixes the first weekday to the German convention (Monday), whatever the device locale
        // is.
        val firstDayOfWeek: DayOfWeek = WeekFields.of(Locale.GERMANY).firstDayOfWeek
        val startMonth = YearMonth.now()
        // Example: opened in March, the calendar runs from this March to March of the next year.
        val endMonth = startMonth.plusMonths(12)
        binding.calendarView.setup(startMonth, endMonth, firstDayOfWeek)
        binding.calendarView.scrollToMonth(startMonth)
        binding.calendarView.dayBinder = object : DayBinder<ACDayViewContainer> {
            override fun create(view: View): ACDayViewContainer {
                // Each cell gets the fragment as its CalendarState, so taps change this fragment's
                // dates directly.
                return ACDayViewContainer(view, binding.calendarView, this@ACCalendarDatePickerDialogFragment)
            }

            override fun bind(container: ACDayViewContainer, day: CalendarDay) {
                // Containers are reused for different days, so day must be assigned before
                // updateView reads it.
                container.day = day
                container.updateView()
            }
        }

        binding.calendarView.monthHeaderBinder = object : MonthHeaderFooterBinder<ACMonthViewContainer> {
            override fun create(view: View): ACMonthViewContainer {
                return ACMonthViewContainer(view)
            }
            @SuppressLint("SetTextI18n")
            override fun bind(container: ACMonthViewContainer, month: CalendarMonth) {
                // Builds a Joda DateTime on the first of the month only to format it as month name
                // plus year. The first letter is then titlecased.
                val dateTime = DateTime(month.year, month.month, 1, 0, 0)
                container.binding.monthYearTextView.text =
                    dateTime.toString("MMMM YYYY")
                        .replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(
                                Locale.getDefault()
                            ) else it.toString()
                        }
            }
        }
    }

    private fun initOnClickListeners() {
        binding.closeImageView.setOnClickListener { this.dismiss() }
        binding.saveButton.setOnClickListener {
            // Repeats the button's enabled check, so the listener never receives a missing date.
            if (startDate != null && endDate != null) {
                // Each LocalDate becomes a DateTime at midnight in the default time zone.
                dateRangePickerListener?.onSaveDates(
                    DateTime(startDate!!.year, startDate!!.month.value, startDate!!.dayOfMonth, 0, 0),
                    DateTime(endDate!!.year, endDate!!.month.value, endDate!!.dayOfMonth, 0, 0)
                )
                this.dismiss()
            }
        }

        binding.clearButton.setOnClickListener {
            startDate = null
            endDate = null
            // The setters only update the header views, so every day cell is rebound here to drop
            // its highlight.
            binding.calendarView.notifyCalendarChanged()
        }
    }

    private fun restoreSelectedDates() {
        // The value is null when the bundle or the key is absent, and then the date stays unset.
        // Only year, month and day are kept from the DateTime.
        val preselectedStartDate = arguments?.getSerializable(ARG_START_DATE) as DateTime?
        preselectedStartDate?.let { start ->
            this.startDate = LocalDate.of(start.year, start.monthOfYear, start.dayOfMonth)
        }
        val preselectedEndDate = arguments?.getSerializable(ARG_END_DATE) as DateTime?
        preselectedEndDate?.let { end ->
            this.endDate = LocalDate.of(end.year, end.monthOfYear, end.dayOfMonth)
        }
    }

    companion object {
        private const val ARG_START_DATE = "argStartDate"
        private const val ARG_END_DATE = "argEndDate"
        /**
         * Both dates are optional. The listener is assigned on the instance itself and is not
         * placed in the arguments bundle.
         */
        fun createInstance(startDate: DateTime? = null, endDate: DateTime? = null, listener: DateRangePickerListener): ACCalendarDatePickerDialogFragment {
            val dialogFragment = ACCalendarDatePickerDialogFragment()
            val args  = Bundle().apply {
                putSerializable(ARG_START_DATE, startDate)
                putSerializable(ARG_END_DATE, endDate)
            }
            dialogFragment.arguments = args
            dialogFragment.dateRangePickerListener = listener
            return dialogFragment
        }
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        val currentDisplay = activity?.windowManager?.defaultDisplay
        currentDisplay?.getMetrics(displayMetrics)
        // The dialog is sized to a fraction of the display. For example, a 1080×2000 screen gives
        // a 972×1700 window.
        val width: Double = displayMetrics.widthPixels * 0.9
        val height: Double = displayMetrics.heightPixels * 0.85
        dialog?.window?.setLayout(width.toInt(), height.toInt())
    }
}
