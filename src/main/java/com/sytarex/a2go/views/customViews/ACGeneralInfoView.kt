/*
 * Inflates a titled info row whose title comes from the ACGeneralInfoView styleable and whose
 * content text can be flagged as an alert. title and content read and write the TextViews
 * directly, and showAlert switches the content colour and the badge together.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R

class ACGeneralInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_general_info, this, true)
        initAttrs(attrs)
        // The badge starts hidden to match showAlert's default of false.
        findViewById<TextView>(R.id.alertBadge).visibility = View.GONE
    }

    var title: String
        get() {
            return findViewById<TextView>(R.id.titleTextView).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.titleTextView).text = value
        }

    var content: String?
        get() {
            return findViewById<TextView>(R.id.contentTextView).text.toString()
        }
        set(value) {
            // Setting null shows "-", so the getter then returns "-" rather than null.
            findViewById<TextView>(R.id.contentTextView).text = value ?: "-"
        }

    var showAlert: Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.contentTextView).setTextColor(ContextCompat.getColor(context, if (value) R.color.red else R.color.grey_80))
            findViewById<TextView>(R.id.alertBadge).visibility = if (value) View.VISIBLE else View.GONE
        }

    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ACGeneralInfoView)
        title = typedArray.getString(0) ?: ""
        // Releases the typed array once the title has been read.
        typedArray.recycle()
    }
}
