/*
 * Builds one navigation-drawer row from an inflated layout that holds an icon, a label and a
 * badge, and offers setters that restyle those child views. Icon and label come from XML
 * attributes first; the secondary constructor runs the primary one and then overwrites them. The
 * badge starts hidden, and setBadge and showWarningBadge both write to the same badge view.
 */
package com.sytarex.a2go.views.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import kotlinx.android.synthetic.main.layout_navigation_item.view.*

class ACNavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // Only the background depends on the flag, switching between the checked colour and
    // transparent; the label is set to white in both states.
    var isHighlighted = false
        set(value) {
            val color = ContextCompat.getColor(context, if (value) R.color.navigation_drawer_checked else R.color.transparent)
            val colorPrimaryDark = ContextCompat.getColor(context, R.color.white)
            textView.setTextColor(colorPrimaryDark)
            setBackgroundColor(color)
            field = value
        }

    // The initializer does not run this setter, so tinting only happens when a value is assigned,
    // as the secondary constructor always does before setIcon.
    private var useTint = true
        set(value) {
            field = value
            if (field) iconImageView?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            else   iconImageView?.colorFilter = null
        }

    // The getter never returns null: an unset label reads back as an empty string.
    var text: String?
        set(value) {
            textView.text = value
        }
        get() = textView.text.toString()

    init {
        // Inflation must come first, because initAttrs and setBadge reach into the child views of
        // this layout.
        View.inflate(context, R.layout.layout_navigation_item, this)
        initAttrs(attrs)
        setBadge(0)
    }

    constructor(context: Context, title: String, iconSrc: Int, clickListener: OnClickListener, useTint: Boolean = true):  this(context) {
        this.text = title
        this.useTint = useTint
        setIcon(iconSrc)
        setOnClickListener(clickListener)
    }

    fun setIcon(@DrawableRes iconSrc: Int) {
        iconImageView.setImageDrawable(AppCompatResources.getDrawable(context, iconSrc))
    }

    // Any count of zero or below hides the badge; the background is replaced only when a resource
    // is given, and otherwise the previous one stays.
    fun setBadge(badgeCount: Int, @DrawableRes backgroundRes: Int? = null) {
        badgeTextView.text = badgeCount.toString()
        badgeTextView.visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
        backgroundRes?.let {
            badgeTextView.setBackgroundResource(backgroundRes)
        }
    }

    // Hiding leaves the "!" text and its background in place until setBadge or another call
    // overwrites them.
    fun showWarningBadge(show: Boolean, @DrawableRes backgroundRes: Int) {
        if (show) {
            badgeTextView.text = "!"
            badgeTextView.setBackgroundResource(backgroundRes)
        }
        badgeTextView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ACNavigationItemView)
        // With null attributes, as from the secondary constructor, the icon falls back to
        // ic_logout and the label becomes null until the caller sets them.
        setIcon(typedArray.getResourceId(0, R.drawable.ic_logout))
        text = typedArray.getString(1)
        typedArray.recycle()
    }
}
