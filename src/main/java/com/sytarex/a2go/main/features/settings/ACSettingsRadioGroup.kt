/*
 * Turns ACSettingsRadioButton rows into a single-choice group: a tap on any row clears every row
 * in the group and then checks the tapped one.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.view.children

class ACSettingsRadioGroup  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun addRadioButton(
        @DrawableRes iconSrc: Int,
        text: String,
        shouldCheck: Boolean,
        onCheckChangeListener: (Boolean) -> Unit) {

        val rb = ACSettingsRadioButton(context)
        // The tapped row has already toggled itself before this runs, but the reset rechecks it,
        // so the callback always receives true. For example, tapping an already-checked row
        // toggles it to false, then the reset sets it back to true.
        rb.setData(iconSrc, text) {
            this.children.forEach {
                if (it is ACSettingsRadioButton) {
                    it.isChecked = false
                }
                rb.isChecked = true
            }
            onCheckChangeListener.invoke(rb.isChecked)
        }
        rb.isChecked = shouldCheck
        addView(rb)
    }
}
