/*
 * Compound view that inflates item_filter_radio into itself and holds a label, a checkbox and a
 * tappable container. Each property setter stores the value and pushes it into the matching child
 * view. The child is looked up again on every set.
 */
package com.sytarex.a2go.views.filters.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACCheckBox
import com.sytarex.a2go.views.filters.FilterOption

class ACFilterRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var text: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.textRadioButton).text = value
        }

    /**
     * The setter only drives the checkbox. Tapping the view does not toggle it; the click listener
     * must set this itself.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            findViewById<ACCheckBox>(R.id.checkBox).isChecked = value
        }

    var listener: View.OnClickListener? = null
        set(value) {
            field = value
            // The listener goes on the inner container, not on this view. Passing null removes the
            // previous listener.
            findViewById<ConstraintLayout>(R.id.container).setOnClickListener(value)
        }

    /**
     * Plain holder for the option this button stands for; setting it changes no view.
     */
    var filterOption:FilterOption? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_filter_radio, this, true)
    }
}
