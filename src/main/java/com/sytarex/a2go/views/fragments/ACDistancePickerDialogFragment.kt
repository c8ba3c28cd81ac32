/*
 * Shows a titleless dialog with a number picker for a distance and reports the chosen value to a
 * registered listener when OK is tapped. The picker starts at the distance passed to
 * createInstance, otherwise at the price calculator's default from the current settings, otherwise
 * at 1. Its upper bound also comes from the price calculator when one exists.
 */
package com.sytarex.a2go.views.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.models.ACSettings

import kotlinx.android.synthetic.main.layout_distance_picker.*

class ACDistancePickerDialogFragment : DialogFragment() {
    companion object {
        const val ARG_KEY_DEFAULT_DISTANCE = "defaultDistance"

        fun createInstance(distance: Long): ACDistancePickerDialogFragment {
            val picker = ACDistancePickerDialogFragment()
            val arguments = Bundle()
            // The Long is narrowed to Int, so values outside the Int range wrap instead of being
            // rejected.
            arguments.putInt(ARG_KEY_DEFAULT_DISTANCE, distance.toInt())
            picker.arguments = arguments
            return picker
        }
    }


    // -1 stands for "no default" and is returned both when arguments are missing and when the key
    // is absent.
    private val defaultDistance by lazy { this.arguments?.getInt(ARG_KEY_DEFAULT_DISTANCE, -1) ?: -1 }
    // Settings are read once, when the fragment object is constructed, and are not refreshed while
    // the dialog is open.
    private val settings: ACSettings? = ACAllSettingsRepository().getCurrentSettings()
    private var distanceSetListener: OnDistanceSetListener? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_distance_picker)


        val hasDefaultDistance = defaultDistance != -1
        val hasPriceCalculator = settings?.priceCalculator != null

        // With a price calculator the bound is its maxDistance and the !! throws if that is null;
        // without one the bound is 400.
        dialog.distancePicker.maxValue = if (hasPriceCalculator) settings?.priceCalculator?.maxDistance?.toInt()!! else 400
        dialog.distancePicker.minValue = 1


        // An explicit default wins over the calculator default: createInstance(25) opens at 25
        // even when settings exist.
        when {
            hasDefaultDistance -> dialog.distancePicker.value = defaultDistance
            hasPriceCalculator -> dialog.distancePicker.value = settings?.priceCalculator?.defaultSelectedDistance?.toInt()!!
            else -> dialog.distancePicker.value = 1
        }


        dialog.cancelTextView.setOnClickListener {
            this.dismiss()
        }


        dialog.okTextView.setOnClickListener {
            // With no listener set, the picked value is dropped but the dialog still closes.
            distanceSetListener?.onDistanceSet(dialog.distancePicker.value)
            this.dismiss()
        }


        return dialog
    }


    fun setDistanceSetListener(distanceSetListener: OnDistanceSetListener) {
        this.distanceSetListener = distanceSetListener
    }



    interface OnDistanceSetListener {
        fun onDistanceSet(distance: Int)
    }
}
