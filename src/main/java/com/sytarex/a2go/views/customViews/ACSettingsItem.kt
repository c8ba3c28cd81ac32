/*
 * A single settings row with an icon, a title and a click target. The layout is inflated in init
 * during construction, so the setters below can reach its child views from then on.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R

class ACSettingsItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var listener: View.OnClickListener? = null
        set(value) {
            field = value
            // The click handler goes on the inner container view, not on this ConstraintLayout
            // itself, so the container's area is what receives taps.
            findViewById<ConstraintLayout>(R.id.container).setOnClickListener(value)
        }

    /**
     * A property initializer writes the backing field directly without running the setter. This
     * default is therefore recorded but never pushed to the image view until image is assigned.
     */
    var image: Int = R.mipmap.ic_launcher
        set(value) {
            field = value
            findViewById<ImageView>(R.id.imageView).setImageDrawable(ContextCompat.getDrawable(context, value))
        }

    var text: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.titleTextView).text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_settings, this, true)
    }
}
