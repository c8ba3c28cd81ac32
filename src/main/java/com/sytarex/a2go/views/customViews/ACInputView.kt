/*
 * A RelativeLayout-based input field that shows a grey placeholder until setValue supplies real
 * text, which then turns the text darker and fades in a separate hint label. The constructor
 * inflates the layout, reads the hint from XML attributes, hides the hint label and puts the hint
 * into both labels. Clicks go to an inner button, not to the layout itself.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut

import kotlinx.android.synthetic.main.layout_input_view.view.*

import org.joda.time.DateTime

class ACInputView: RelativeLayout {

    companion object {
        private const val animationDuration: Long = 200
    }

    private lateinit var hint: String

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_input_view, this, true)

        // Must run before the next lines, because hint is lateinit and reading it first would
        // throw.
        initAttrs(attrs)

        hintTextView.fadeOut(animationDuration)
        hintTextView.text = hint
        contentTextView.text = hint

        contentTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_50))
    }

    /**
     * Taps land on the inner button, so the listener is attached there.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }

    fun setValue(value: String) {
        contentTextView.text = value
        contentTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_80))

        hintTextView.fadeIn(animationDuration)
    }

    fun setValue(date: DateTime) {
        // Day and month are not zero-padded, so single-digit values stay one digit, joined by
        // dots.
        val dateStr = "${date.dayOfMonth}.${date.monthOfYear}.${date.year}"
        setValue(dateStr)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ACInputView)

        // Index 0 of the ACInputView styleable holds the hint text
        hint = typedArray.getString(0) ?: ""

        // The typed array is recycled only after the hint has been read from it.
        typedArray.recycle()
    }
}
