/*
 * Wraps a platform TimePickerDialog in a DialogFragment that opens at the current time and
 * forwards the picked time to a listener set from outside. The fragment itself is the dialog's
 * callback.
 */
package com.sytarex.a2go.main.features

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.sytarex.a2go.R
import java.util.Calendar

/**
 * This dialog fragment represents fragment which allows to choose time.
 */
class ACTimePickerDialogFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    /**
     * Time changed listener - used to notify listener about changed time
     */
    private var onTimeSetListener: TimePickerDialog.OnTimeSetListener? = null
    /**
     * This is a plain field that is not saved in arguments or state, so it must be set again if
     * the fragment is recreated; while it is null, a picked time is dropped.
     */
    fun setOnTimeSetListener(listener: TimePickerDialog.OnTimeSetListener?) { onTimeSetListener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Starts at the device's local hour (0-23) and minute.
        val c = Calendar.getInstance()
        val hour = c[Calendar.HOUR_OF_DAY]
        val minute = c[Calendar.MINUTE]
        return TimePickerDialog(
            activity,
            R.style.CustomDateDialog,
            this,
            hour,
            minute,
            DateFormat.is24HourFormat(activity)
        )
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        onTimeSetListener?.onTimeSet(view, hourOfDay, minute)
    }
}
