/*
 * Shows a count with a minus and a plus control and keeps it from 1 up to limit. Every assignment
 * to quantity, whether from the code or from a button, rewrites the label and calls
 * changeListener.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sytarex.a2go.R

import kotlin.math.max
import kotlin.math.min

class ACQuantityPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The limit is only read when incrementing, so lowering it below the current quantity leaves
     * quantity unchanged.
     */
    var limit = Int.MAX_VALUE
    set(value) {
        field = value
    }

    var quantity = 1
        set(value) {
            field = value
            findViewById<TextView>(R.id.textView)!!.text = quantity.toString()
            changeListener?.invoke(quantity)
        }

    var changeListener: ((quantity: Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_quantity_picker, this, true)

        findViewById<TextView>(R.id.textView)!!.text = quantity.toString()

        findViewById<RelativeLayout>(R.id.decrementButton)!!.setOnClickListener {
            // At 1 this assigns 1 again, which still refreshes the label and fires the listener.
            quantity = max(1, quantity - 1)
        }

        findViewById<RelativeLayout>(R.id.incrementButton)!!.setOnClickListener {
            // With limit 5 and quantity 5, min(5, 6) keeps it at 5.
            quantity = min(limit, quantity + 1)
        }
    }
}
