/*
 * Builds a date picker dialog whose bounds, starting date and year-view option come from fragment
 * arguments holding Joda DateTime values, and forwards the chosen date to a listener supplied by
 * the caller.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.sytarex.a2go.R
import org.joda.time.DateTime

class ACDatePickerDialogFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    companion object {
        const val KEY_SELECTED_DATE = "selectedDate"
        const val KEY_MIN_DATE = "minDate"
        const val KEY_MAX_DATE = "maxDate"
        const val KEY_SHOW_YEARS = "showYears"
    }

    private var onDateSetListener: DatePickerDialog.OnDateSetListener? = null
    fun setOnDateSetListener(listener: DatePickerDialog.OnDateSetListener?) { onDateSetListener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = DateTime()
        // Starts on today's day and month 25 years back; Joda months run 1–12 while DatePicker
        // expects 0–11, hence the minus one.
        val dialog = DatePickerDialog(
            requireContext(),
            R.style.CustomDateDialog,
            this,
            now.year - 25,
            now.monthOfYear - 1,
            now.dayOfMonth
        )
        (arguments?.getSerializable(KEY_MIN_DATE) as? DateTime)?.let { dialog.datePicker.minDate = it.millis }
        (arguments?.getSerializable(KEY_MAX_DATE) as? DateTime)?.let { dialog.datePicker.maxDate = it.millis }
        (arguments?.getSerializable(KEY_SELECTED_DATE) as? DateTime)?.let {
            // Replaces the 25-years-back default when a selected date is passed, converting the
            // month the same way.
            dialog.datePicker.updateDate(
                it.year,
                it.monthOfYear - 1,
                it.dayOfMonth
            )
        }
        if (arguments?.getBoolean(KEY_SHOW_YEARS) == true) {
            // Clicks the first touchable view inside the picker only when the flag is present and
            // true.
            dialog.datePicker.touchables?.get(0)?.performClick()
        }
        return dialog
    }

    /**
     * The month arrives zero-based as DatePicker reports it; with no listener set, the selection
     * is dropped.
     */
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        onDateSetListener?.onDateSet(datePicker, year, month, dayOfMonth)
    }
}
