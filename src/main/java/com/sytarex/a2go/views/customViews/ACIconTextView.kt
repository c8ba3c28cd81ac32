/*
 * Inflates an icon-and-label row and fills both from the ACIconTextView styleable. The text comes
 * from attribute index 1 and the icon from index 0, which defaults to ic_pin.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sytarex.a2go.R

class ACIconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The getter reads the TextView, so it reflects any text set on that view directly.
     */
    var text: String = ""
        get() = findViewById<TextView>(R.id.textView).text.toString()
        set(value) {
            field = value
            findViewById<TextView>(R.id.textView).text = value
        }

    /**
     * Property initializers write only the backing fields, so no view lookup happens before the
     * layout is inflated in init.
     */
    var iconId: Int = R.drawable.ic_pin
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iconImageView).setImageResource(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_icon_text_view, this, true)
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ACIconTextView)
        text = typedArray.getString(1) ?: ""
        iconId = typedArray.getResourceId(0, R.drawable.ic_pin)
        typedArray.recycle()
    }
}
