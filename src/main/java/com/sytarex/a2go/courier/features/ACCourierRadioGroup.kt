/*
 * Adds radio rows to a list and, in the same order, as child views, and keeps the selection single
 * through each row's click listener. The selected row is found by scanning for a checked entry.
 */
package com.sytarex.a2go.courier.features

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sytarex.a2go.R

class ACCourierRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val radioButtonList = mutableListOf<ACCourierRadioButton>()

    fun addRadioButton(
        text: String,
        drawable: Int? = null,
        secondaryText: String? = null,
        isChecked: Boolean = false,
        showLine: Boolean = true,
        checkBoxTint: Int = R.drawable.circle_blue,
        onRadioButtonChangedListener: (ACCourierRadioButton) -> Unit
    ) {
        val view = ACCourierRadioButton(context).apply {
            image = drawable
            this.text = text
            this.secondaryText = secondaryText
            this.checkBoxTint = checkBoxTint
            this.isChecked = isChecked
            this.showLine = showLine
            // The callback runs before any state changes, so it still sees the old selection.
            // Clicking an already checked row skips the callback but still unchecks all rows and
            // rechecks that one.
            listener = OnClickListener {
                // Notify only when the selection actually changes
                if(!this.isChecked) {
                    onRadioButtonChangedListener(this)
                }
                for (i in 0 until radioButtonList.size) {
                    radioButtonList[i].isChecked = false
                }
                this.isChecked = true
            }
        }
        radioButtonList.add(view)
        addView(view)
    }

    /**
     * If no row is checked this returns null. If several were added checked, the earliest added
     * one is returned.
     */
    fun getSelectedRadioButton() =
        radioButtonList.find { it.isChecked }
}
