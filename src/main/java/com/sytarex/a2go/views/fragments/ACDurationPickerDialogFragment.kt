/*
 * Shows a titleless dialog with separate hour and minute pickers and passes the chosen pair to a
 * registered listener when OK is tapped. createInstance stores both defaults as arguments, and
 * they are read lazily with -1 meaning absent. The current settings' price calculator, when
 * present, caps the hours and supplies a fallback default. Cancel and OK both dismiss the dialog.
 */
package com.sytarex.a2go.views.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository

import kotlinx.android.synthetic.main.layout_duration_picker.*

class ACDurationPickerDialogFragment : DialogFragment() {
    companion object {
        private const val KEY_ARG_DEFAULT_HOURS = "defaultHours"
        private const val KEY_ARG_DEFAULT_MINUTES = "defaultMinutes"

        fun createInstance(hours: Long, minutes: Long): ACDurationPickerDialogFragment {
            val picker = ACDurationPickerDialogFragment()
            val arguments = Bundle()
            // Both values are narrowed from Long to Int; out-of-range values wrap.
            arguments.putInt(KEY_ARG_DEFAULT_HOURS, hours.toInt())
            arguments.putInt(KEY_ARG_DEFAULT_MINUTES, minutes.toInt())
            picker.arguments = arguments
            return picker
        }
    }


    // Fetched once at construction; later changes to settings are not seen by this instance.
    private val settings = ACAllSettingsRepository().getCurrentSettings()
    private var durationSetListener: OnDurationSetListener? = null
    private val defaultHours by lazy { this.arguments?.getInt(KEY_ARG_DEFAULT_HOURS, -1) ?: -1 }
    private val defaultMinutes by lazy { this.arguments?.getInt(KEY_ARG_DEFAULT_MINUTES, -1) ?: -1 }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both parts must be present: if either argument is -1, the calculator or fixed fallback
        // is used for both pickers.
        val hasDefaultTime = defaultHours != -1 && defaultMinutes != -1
        val hasPriceCalculator = settings?.priceCalculator != null

        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_duration_picker)


        // The maximum hours come from maxRentalPeriod when a calculator exists, and any null in
        // that chain throws. Without a calculator the maximum is 24. Minutes always span 0 to 59.
        dialog.hoursPicker.maxValue = if (hasPriceCalculator) settings!!.priceCalculator!!.maxRentalPeriod!!.toInt() else 24
        dialog.hoursPicker.minValue = 0
        dialog.minutesPicker.minValue = 0
        dialog.minutesPicker.maxValue = 59


        // Priority runs from explicit defaults to the calculator to fixed values. For example,
        // createInstance(2, 15) shows 2:15, and with no arguments and no calculator the pickers
        // show 0:30.
        when {
            hasDefaultTime -> {
                dialog.hoursPicker.value = defaultHours
                dialog.minutesPicker.value = defaultMinutes
            }
            hasPriceCalculator  -> {
                dialog.hoursPicker.value = settings!!.priceCalculator!!.defaultSelectedRentalPeriod!!.toInt()
                // The calculator supplies only the hours; minutes start at a fixed 30.
                dialog.minutesPicker.value = 30
            }
            else -> {
                dialog.hoursPicker.value = 0
                dialog.minutesPicker.value = 30
            }
        }


        dialog.cancelTextView.setOnClickListener {
            this.dismiss()
        }


        dialog.okTextView.setOnClickListener {
            // The hours and minutes are passed as two separate ints and are not combined into a
            // single duration.
            durationSetListener?.onDurationSet(dialog.hoursPicker.value, dialog.minutesPicker.value)
            this.dismiss()
        }


        return dialog
    }


    fun setDurationSetListener(durationSetListener: OnDurationSetListener) {
        this.durationSetListener = durationSetListener
    }



    interface OnDurationSetListener {
        fun onDurationSet(hours: Int, minutes: Int)
    }
}
