package com.sytarex.a2go.views.fragments

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker

import androidx.fragment.app.DialogFragment

import com.sytarex.a2go.R

import java.util.Calendar

class ACTimePickerDialogFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
    var onTimeSetListener: TimePickerDialog.OnTimeSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current time as the default values for the picker
        val c = Calendar.getInstance()
        val hour = c[Calendar.HOUR_OF_DAY]
        val minute = c[Calendar.MINUTE]

        // Create a new instance of TimePickerDialog and return it
        return TimePickerDialog(activity,R.style.CustomDateDialog,this, hour, minute,
            DateFormat.is24HourFormat(activity)
        )
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // This only forwards the chosen time, and a pick does nothing when no listener is set.
        onTimeSetListener?.onTimeSet(view, hourOfDay, minute)
    }
}
