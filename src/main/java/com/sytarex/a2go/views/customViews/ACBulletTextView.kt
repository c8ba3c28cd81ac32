/*
 * Inflated text row whose label always mirrors the text property.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.R
import kotlinx.android.synthetic.main.layout_bullet_textview.view.*

class ACBulletTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    // The setter writes each value straight into the label and also keeps it so it can be read
    // back. A null value clears the label.
    var text : CharSequence? = null
    set(value) {
        field = value
        itemTextView.text = value
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_bullet_textview, this, true)
    }
}
