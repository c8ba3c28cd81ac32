/*
 * Wraps the platform DatePickerDialog in a DialogFragment and passes the chosen date on to an
 * outside listener. onCreateDialog opens the picker on the date 25 years before today. It then
 * applies an optional minimum, maximum and selected date from the arguments and may simulate a tap
 * to switch views. onDateSet forwards the values unchanged.
 */
package com.sytarex.a2go.views.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker

import androidx.fragment.app.DialogFragment

import com.sytarex.a2go.R

import org.joda.time.DateTime

class ACDatePickerDialogFragment() : DialogFragment(), DatePickerDialog.OnDateSetListener {

    /* KEYS */

    companion object {

        const val KEY_SHOW_YEARS = "showYears"
        const val KEY_MIN_DATE = "minDate"
        const val KEY_MAX_DATE = "maxDate"
        const val KEY_SELECTED_DATE = "selectedDate"
    }

    /* GETTERS / SETTERS */

    var onDateSetListener: DatePickerDialog.OnDateSetListener? = null

    /* DIALOG */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Joda months are 1-based and DatePickerDialog months are 0-based, so July (7) becomes 6.
        val calendar = DateTime()

        val datePicker = DatePickerDialog(requireContext(), R.style.CustomDateDialog, this,
                calendar.year - 25, calendar.monthOfYear - 1, calendar.dayOfMonth)

        (arguments?.getSerializable(KEY_MIN_DATE) as? DateTime)?.let {
            // Bounds are applied as epoch milliseconds of the given DateTime.
            datePicker.datePicker.minDate = it.millis
        }

        (arguments?.getSerializable(KEY_MAX_DATE) as? DateTime)?.let {
            datePicker.datePicker.maxDate = it.millis
        }

        (arguments?.getSerializable(KEY_SELECTED_DATE) as? DateTime)?.let {
            // A selected date replaces the 25-years-back default.
            datePicker.datePicker.updateDate(it.year, it.monthOfYear - 1, it.dayOfMonth)
        }

        if (arguments != null && arguments?.getBoolean(KEY_SHOW_YEARS) == true) {
            // Simulates a tap on the first touchable view inside the picker.
            datePicker.datePicker.touchables.get(0)?.performClick()
        }

        return datePicker
    }

    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {

        // The month arrives 0-based, as the platform picker reports it.
        onDateSetListener?.onDateSet(datePicker, year, month, dayOfMonth)
    }
}
