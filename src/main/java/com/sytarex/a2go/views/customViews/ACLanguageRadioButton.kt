/*
 * A ConstraintLayout row that acts as a language choice with a label, an image, a checkbox and a
 * click target. Each property setter stores the value and then pushes it straight into its child
 * view. The initial defaults are therefore not shown until a property is assigned.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACLocaleManager

import kotlinx.android.synthetic.main.layout_language_radio.view.*

class ACLanguageRadioButton: ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_language_radio, this, true)
    }

    var language: String = "sl"
        set(value) {
            field = value

            // The label text comes from ACLocaleManager for the given language code, not from the
            // code itself.
            textRadioButton.text = ACLocaleManager.getLanguageText(value)
        }

    var image: Int = R.mipmap.ic_launcher
        set(value) {
            field = value

            imageViewRadioButton.setImageDrawable(ContextCompat.getDrawable(context, value))
        }

    var isChecked: Boolean = false
        set(value) {
            field = value

            // Only the checkbox's state is changed here. Nothing here unchecks the other buttons
            // in a group.
            checkBox.isChecked = value
        }

    var listener: View.OnClickListener? = null
        set(value) {
            field = value

            // The listener is attached to the inner container, so taps anywhere on it trigger the
            // listener.
            container.setOnClickListener(field)
        }
}
