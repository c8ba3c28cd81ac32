/*
 * A navigation row made of an icon, a title and a badge, laid out inside this LinearLayout. It
 * gets its icon and title from XML attributes during init, or from the secondary constructor,
 * which overwrites them afterwards. isHighlighted swaps the row's background colour. setBadge and
 * showWarningBadge write to the same badge view, so whichever is called last decides what it
 * shows.
 */
package com.sytarex.a2go.main.features.mainNavigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutNavigationItemBinding

class ACNavigationItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Attaching to this view makes the layout's views its children. The binding is declared before
     * the init block, so it is ready when initAttrs and setBadge run.
     */
    val binding = LayoutNavigationItemBinding.inflate(LayoutInflater.from(context), this, true)

    var isHighlighted: Boolean = false
        set(value) {
            val color =
                ContextCompat.getColor(
                    context,
                    if (value) R.color.navigation_drawer_checked else R.color.transparent
                )
            val textColor =
                ContextCompat.getColor(
                    context,
                    if (value) R.color.white else R.color.white
                )
            binding.textView.setTextColor(textColor)
            setBackgroundColor(color)
            field = value
        }



    /**
     * The initial true does not run this setter, so only an explicit assignment, as in the
     * secondary constructor, tints or clears the icon.
     */
    private var useTint = true
        set(value) {
            field = value
            if (value) binding.iconImageView.setColorFilter(ContextCompat.getColor(context, R.color.white))
            else binding.iconImageView.colorFilter = null
        }

    var text: String?
        get() = binding.textView.text.toString()
        set(value) {
            binding.textView.text = value
        }

    /**
     * The call to this(context) runs init first with null attrs, which sets the fallback icon and
     * a null title. The assignments below then replace both.
     */
    constructor(
        context: Context,
        title: String,
        @DrawableRes iconSrc: Int,
        clickListener: View.OnClickListener,
        useTint: Boolean = true
    ) : this(context) {
        this.text = title
        this.useTint = useTint
        this.setIcon(iconSrc)
        this.setOnClickListener(clickListener)
    }

    init {
        initAttrs(attrs)
        // Starts with the badge hidden until a caller sets a count or a warning.
        setBadge(0)
    }

    fun setIcon(@DrawableRes iconSrc: Int) {
        binding.iconImageView.setImageDrawable(AppCompatResources.getDrawable(context, iconSrc))
    }

    /**
     * A count of 0 or less hides the badge; 3 shows "3". A null backgroundRes keeps the current
     * background.
     */
    fun setBadge(
        badgeCount: Int,
        @DrawableRes backgroundRes: Int? = null
    ) {
        binding.badgeTextView.text = badgeCount.toString()
        binding.badgeTextView.visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
        if (backgroundRes != null) binding.badgeTextView.setBackgroundResource(backgroundRes)
    }

    /**
     * Passing false only hides the badge and leaves the "!" text in place. A later setBadge call
     * replaces the text.
     */
    fun showWarningBadge(show: Boolean, @DrawableRes backgroundRes: Int) {
        if (show) {
            binding.badgeTextView.text = "!"
            binding.badgeTextView.setBackgroundResource(backgroundRes)
        }
        binding.badgeTextView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ACNavigationItemView)
        // If the attribute is missing, the icon falls back to ic_logout. A missing text attribute
        // gives a null title. The TypedArray is recycled once both are read.
        setIcon(ta.getResourceId(R.styleable.ACNavigationItemView_navItemIcon, R.drawable.ic_logout))
        text = ta.getString(R.styleable.ACNavigationItemView_navItemText)
        ta.recycle()
    }

    /**
     * Returns true for either a positive count or a shown warning, because both only make the same
     * view visible.
     */
    fun hasBadge(): Boolean {
        return binding.badgeTextView.isVisible
    }
}
