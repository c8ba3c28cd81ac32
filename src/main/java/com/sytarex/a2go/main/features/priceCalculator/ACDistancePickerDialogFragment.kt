/*
 * Shows a dialog with a number picker for a distance and hands the chosen value to a listener when
 * OK is tapped. createInstance puts an optional default into the arguments, and onCreateDialog
 * reads it lazily. The picker's upper bound and starting value come from the current
 * price-calculator settings when they exist, or from fixed fallbacks otherwise. A listener must be
 * set through setDistanceSetListener before OK is tapped, or the value goes nowhere.
 */
package com.sytarex.a2go.main.features.priceCalculator

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.sytarex.a2go.databinding.LayoutDistancePickerBinding
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository

class ACDistancePickerDialogFragment : DialogFragment() {

    private lateinit var binding: LayoutDistancePickerBinding
    private var distanceSetListener: OnDistanceSetListener? = null
    /**
     * -1 means no default; it results both when arguments are null and when the key is absent.
     */
    private val defaultDistance: Int by lazy {
        arguments?.getInt(ARG_KEY_DEFAULT_DISTANCE, -1) ?: -1
    }
    /**
     * Read once when the fragment object is constructed, not when the dialog is shown; it may be
     * null.
     */
    private val settings = ACAllSettingsRepository().getCurrentSettings()

    companion object {
        const val ARG_KEY_DEFAULT_DISTANCE = "defaultDistance"
        fun createInstance(defaultDistance: Long?): ACDistancePickerDialogFragment {
            return ACDistancePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    defaultDistance?.let {
                        // A null default leaves the key out, so createInstance(null) gives
                        // defaultDistance -1. toInt keeps only the low 32 bits of the Long.
                        putInt(ARG_KEY_DEFAULT_DISTANCE, defaultDistance.toInt())
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val hasDefaultDistance = this@ACDistancePickerDialogFragment.defaultDistance != -1
        val hasPriceCalculator = settings?.priceCalculator != null
        return super.onCreateDialog(savedInstanceState).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            binding = LayoutDistancePickerBinding.inflate(this@ACDistancePickerDialogFragment.layoutInflater)
            setContentView(binding.root)
            // The range is 1..maxDistance from the settings, or 1..400 without a price calculator.
            binding.distancePicker.maxValue = if (hasPriceCalculator)
                settings?.priceCalculator?.maxDistance!!.toInt()
            else
                400
            binding.distancePicker.minValue = 1
            // Priority: the passed default, then the settings' defaultSelectedDistance, then 1.
            // For example, createInstance(25) starts at 25 even when settings exist.
            when {
                hasDefaultDistance -> {
                    binding.distancePicker.value = this@ACDistancePickerDialogFragment.defaultDistance
                }
                hasPriceCalculator -> {
                    val defaultSelectedDistance = settings!!.priceCalculator!!.defaultSelectedDistance!!
                    binding.distancePicker.value = defaultSelectedDistance.toInt()
                }
                else -> {
                    binding.distancePicker.value = 1
                }
            }
            binding.cancelTextView.setOnClickListener {
                this@ACDistancePickerDialogFragment.dismiss()
            }
            binding.okTextView.setOnClickListener {
                // Sends the picker value at the moment OK is tapped; the dialog closes whether or
                // not a listener is set.
                distanceSetListener?.onDistanceSet(binding.distancePicker.value)
                this@ACDistancePickerDialogFragment.dismiss()
            }
        }
    }

    fun setDistanceSetListener(distanceSetListener: OnDistanceSetListener) {
        this.distanceSetListener = distanceSetListener
    }

    interface OnDistanceSetListener {
        fun onDistanceSet(distance: Int)
    }
}
