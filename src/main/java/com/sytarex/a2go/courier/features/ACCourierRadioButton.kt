/*
 * Wraps an inflated settings-radio layout as one row whose public properties push each new value
 * straight into the bound child views: text, optional secondary text, optional icon, check state,
 * divider line and the check box's selected drawable. The click listener goes on the inner
 * container rather than on this layout itself.
 */
package com.sytarex.a2go.courier.features

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutSettingsRadioBinding

class ACCourierRadioButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Clicks outside the inner container don't reach this listener, and assigning null removes the
     * handler.
     */
    var listener: OnClickListener? = null
        set(value) {
            field = value
            binding.container.setOnClickListener(field)
        }
    var image: Int? = null
        set(value) {
            field = value
            if(image == null) {
                binding.imageViewRadioButton.visibility = View.GONE
            } else {
                binding.imageViewRadioButton.setImageDrawable(ContextCompat.getDrawable(context, image!!))
            }
        }
    var text: String = ""
        set(value) {
            field = value
            binding.textRadioButton.text = text
        }
    var secondaryText: String? = null
        set(value) {
            field = value
            binding.secondaryTextRadioButton.visibility = if(value == null) View.GONE else View.VISIBLE
            binding.secondaryTextRadioButton.text = value
        }
    /**
     * This only updates this row's check box, so unchecking other rows is left to the caller.
     */
    var isChecked = false
        set(value) {
            field = value
            binding.checkBox.isChecked = isChecked
        }
    var showLine = false
        set(value) {
            field = value
            binding.view.visibility = if(showLine) View.VISIBLE else View.GONE
        }
    var checkBoxTint: Int = R.drawable.circle_blue
        set(value) {
            field = value
            binding.checkBox.setSelectedDrawable(value)
        }

    /**
     * The initial values above are stored without running their setters, so no setter reads
     * binding before this init block assigns it.
     */
    private lateinit var binding: LayoutSettingsRadioBinding

    init {
        binding = LayoutSettingsRadioBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
