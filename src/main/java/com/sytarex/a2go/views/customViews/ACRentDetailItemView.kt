/*
 * Inflates a title and value row and fills both texts through setText, which returns the view for
 * chaining.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.sytarex.a2go.R

class ACRentDetailItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_rent_detail, this, true)
    }

    fun setText(title: String, value: String?): ACRentDetailItemView {
        findViewById<TextView>(R.id.titleTextView).text = title
        // A null value leaves the value text empty.
        findViewById<TextView>(R.id.valueTextView).text = value
        return this
    }
}
