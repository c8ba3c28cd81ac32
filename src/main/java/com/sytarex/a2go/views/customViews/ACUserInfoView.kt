/*
 * A header card, inflated from layout_user_info_view, with a title, an icon on a coloured
 * container and a vertical list of info views. Each property setter pushes its value straight into
 * the inflated children. The defaults are assigned directly, not through the setters, so the
 * setters run only on later assignment, after init has inflated the layout.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.R

class ACUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var title: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.titleTextView).text = value
        }

    /**
     * A null value leaves the container's current background unchanged.
     */
    var backgroundIconColorInt: Int? = null
        set(value) {
            field = value
            value?.let {
                findViewById<FrameLayout>(R.id.containerIcon).setBackgroundColor(it)
            }
        }

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iconImageView).setImageDrawable(value)
        }

    /**
     * Each assignment appends to the container, so views from an earlier assignment stay in place.
     * A view that already has a parent cannot be added here; Android throws IllegalStateException.
     */
    var listOfInfoViews: List<ACGeneralInfoView>? = null
        set(value) {
            field = value
            value?.forEach {
                findViewById<LinearLayout>(R.id.containerInfo).addView(it)
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_user_info_view, this, true)
    }
}
