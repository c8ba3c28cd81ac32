/*
 * Shows a dialog with hour and minute pickers for a rental duration and passes both values to a
 * listener when OK is tapped. createInstance stores optional defaults in the arguments.
 * onCreateDialog reads them lazily and combines them with the current price-calculator settings to
 * choose the hour range and starting time. Hours come from settings or a fixed fallback, and
 * minutes always span 0..59. A listener must be set through setDurationSetListener before OK is
 * tapped, or the result goes nowhere.
 */
package com.sytarex.a2go.main.features.priceCalculator

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.sytarex.a2go.databinding.LayoutDurationPickerBinding
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository

class ACDurationPickerDialogFragment : DialogFragment() {

    private lateinit var binding: LayoutDurationPickerBinding
    private var durationSetListener: OnDurationSetListener? = null
    /**
     * Read once when the fragment object is constructed, not when the dialog is shown; it may be
     * null.
     */
    private val settings = ACAllSettingsRepository().getCurrentSettings()
    /**
     * Both lazies return -1 as the no-default marker when arguments are null or the key is absent.
     */
    private val defaultHours: Int by lazy {
        arguments?.getInt(KEY_ARG_DEFAULT_HOURS, -1) ?: -1
    }
    private val defaultMinutes: Int by lazy {
        arguments?.getInt(KEY_ARG_DEFAULT_MINUTES, -1) ?: -1
    }

    companion object {
        private const val KEY_ARG_DEFAULT_HOURS = "defaultHours"
        private const val KEY_ARG_DEFAULT_MINUTES = "defaultMinutes"
        fun createInstance(defaultHours: Long?, defaultMinutes: Long?): ACDurationPickerDialogFragment {
            return ACDurationPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    // The two values are stored only together, so createInstance(2, null) behaves
                    // exactly like passing no default.
                    if (defaultHours != null && defaultMinutes != null) {
                        putInt(KEY_ARG_DEFAULT_HOURS, defaultHours.toInt())
                        putInt(KEY_ARG_DEFAULT_MINUTES, defaultMinutes.toInt())
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both values must be present; since createInstance writes them as a pair, they are
        // normally either both -1 or both set.
        val hasDefaultTime = this@ACDurationPickerDialogFragment.defaultHours != -1 && this@ACDurationPickerDialogFragment.defaultMinutes != -1
        val hasPriceCalculator = settings?.priceCalculator != null
        return super.onCreateDialog(savedInstanceState).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            binding = LayoutDurationPickerBinding.inflate(this@ACDurationPickerDialogFragment.layoutInflater)
            setContentView(binding.root)
            // Hours span 0..maxRentalPeriod from the settings, or 0..24 without a price
            // calculator.
            binding.hoursPicker.maxValue = if (hasPriceCalculator)
                settings?.priceCalculator!!.maxRentalPeriod!!.toInt()
            else 24
            binding.hoursPicker.minValue = 0
            binding.minutesPicker.minValue = 0
            binding.minutesPicker.maxValue = 59

            // Priority: the passed default, then defaultSelectedRentalPeriod hours with 30
            // minutes, then 0 h 30 min. For example, createInstance(3, 15) starts at 3:15, and
            // with no arguments and defaultSelectedRentalPeriod 4 it starts at 4:30.
            when {
                hasDefaultTime -> {
                    binding.hoursPicker.value = this@ACDurationPickerDialogFragment.defaultHours
                    binding.minutesPicker.value = this@ACDurationPickerDialogFragment.defaultMinutes
                }
                hasPriceCalculator -> {
                    val defaultSelectedRentalPeriod = settings!!.priceCalculator!!.defaultSelectedRentalPeriod!!
                    binding.hoursPicker.value = defaultSelectedRentalPeriod.toInt()
                    binding.minutesPicker.value = 30
                }
                else -> {
                    binding.hoursPicker.value = 0
                    binding.minutesPicker.value = 30
                }
            }
            binding.cancelTextView.setOnClickListener {
                this@ACDurationPickerDialogFragment.dismiss()
            }
            binding.okTextView.setOnClickListener {
                // Hours and minutes are passed as separate values, not as a combined total;
                // dismiss runs whether or not a listener is set.
                durationSetListener?.onDurationSet(binding.hoursPicker.value, binding.minutesPicker.value)
                this@ACDurationPickerDialogFragment.dismiss()
            }
        }
    }

    fun setDurationSetListener(durationSetListener: OnDurationSetListener) {
        this.durationSetListener = durationSetListener
    }

    interface OnDurationSetListener {
        fun onDurationSet(hours: Int, minutes: Int)
    }
}
