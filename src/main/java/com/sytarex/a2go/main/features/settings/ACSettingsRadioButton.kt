/*
 * A toggleable settings row: tapping the container flips isChecked, mirrors it into the checkbox
 * view, then reports the new value to the callback given by setData. Setting isChecked in code
 * updates the checkbox without calling the callback.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sytarex.a2go.databinding.LayoutSettingsRadioBinding

class ACSettingsRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onCheckChangeListener: ((Boolean) -> Unit)? = null

    var isChecked: Boolean = false
        set(value) {
            field = value
            binding.checkBox.isChecked = value
        }

    var binding = LayoutSettingsRadioBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Runs after binding is inflated, because Kotlin runs property initializers and init blocks in
     * declaration order; isChecked's initializer writes only its field, so binding is not touched
     * before it exists.
     */
    init {
        binding.container.setOnClickListener {
            isChecked = !isChecked
            onCheckChangeListener?.invoke(isChecked)
        }
    }

    fun setData(@DrawableRes iconSrc: Int, title: String, onCheckChangeListener: (Boolean) -> Unit) {
        this.onCheckChangeListener = onCheckChangeListener
        binding.imageViewRadioButton.setImageDrawable(ContextCompat.getDrawable(context, iconSrc))
        binding.textRadioButton.text = title
    }
}
