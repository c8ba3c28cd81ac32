/*
 * A row with an icon and a text. Both values start from XML attributes and can be changed later
 * through the text and iconId properties. Each setter pushes its value into the inflated binding.
 */
package com.sytarex.a2go.main.features.userProfile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutIconTextViewBinding

class ACIconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var text: String = ""
        get() = binding.textView.text.toString()
        set(value) {
            field = value
            binding.textView.text = value
        }

    var iconId: Int = R.drawable.ic_pin
        set(value) {
            field = value
            binding.iconImageView.setImageResource(field)
        }

    val binding: LayoutIconTextViewBinding = LayoutIconTextViewBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * This block must stay after the binding declaration. Kotlin runs initializers in source
     * order, and initAttrs calls setters that touch binding.
     */
    init {
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ACIconTextView)
        text = typedArray.getString(R.styleable.ACIconTextView_iconTextText) ?: ""
        // If the icon attribute is missing, the ic_pin fallback is still passed through the
        // setter, so an icon is always applied.
        iconId = typedArray.getResourceId(R.styleable.ACIconTextView_iconTextIcon, R.drawable.ic_pin)
        typedArray.recycle()
    }
}
