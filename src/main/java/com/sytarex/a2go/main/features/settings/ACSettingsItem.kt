/*
 * A settings row inflated from ItemSettingsBinding whose properties push values straight into the
 * bound views. image, titleText and captionText update the icon and texts, and listener handles
 * taps on the container.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemSettingsBinding

class ACSettingsItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var listener: OnClickListener? = null
        set(value) {
            field = value
            binding.container.setOnClickListener(field)
        }

    var binding = ItemSettingsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Initializers write only the backing field, so the default icon and empty texts are not shown
     * until a setter runs; binding is already inflated before any setter can be called.
     */
    var image: Int =
        R.mipmap.ic_launcher
        set(value) {
            field = value
            binding.imageView.setImageDrawable(ContextCompat.getDrawable(context, value))
        }

    var titleText: String = ""
        set(value) {
            field = value
            binding.titleTextView.text = value
        }

    var captionText: String = ""
        set(value) {
            field = value
            binding.captionTextView.text = value
        }
}
