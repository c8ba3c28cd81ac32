/*
 * A drawer row that inflates its own layout, fills in a title, subtitle, icon, optional white tint
 * and badge, and passes taps to a callback. Each of the three standard constructors inflates the
 * layout. The convenience constructor delegates to them first, so the child views already exist
 * when it looks them up.
 */
package com.sytarex.a2go.views.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R

class ACSpecialNavigationItemView: LinearLayout {
	constructor(context: Context) : this(context, null, 0)
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.layout_navigation_item_special, this, true)
	}

	/**
	 * By default the icon is tinted and the badge is hidden. Each `!!` lookup throws if the
	 * inflated layout lacks that id.
	 */
	constructor(context: Context,
	            title: String,
	            subtitle: String,
	            iconSrc: Int,
	            useTint: Boolean = true,
	            showBadge: Boolean = false,
	            onClick: () -> Unit): this(context) {
		findViewById<TextView>(R.id.titleTextView)!!.text = title
		findViewById<TextView>(R.id.subtitleTextView)!!.text = subtitle
		findViewById<ImageView>(R.id.imageView)!!.setImageDrawable(
			AppCompatResources.getDrawable(context, iconSrc))

		updateTint(useTint)

		val badgeTextView = findViewById<TextView>(R.id.badgeTextView)!!
		// GONE, not INVISIBLE, so a hidden badge takes no room in the row.
		badgeTextView.visibility = if (showBadge) View.VISIBLE else View.GONE
		setOnClickListener {
			onClick()
		}
	}

	/**
	 * Setting the color filter to null removes an earlier tint, so the icon keeps its own colors.
	 */
	private fun updateTint(useTint: Boolean) {
		if (useTint) {
			findViewById<ImageView>(R.id.imageView)?.setColorFilter(
				ContextCompat.getColor(context, R.color.white))
		} else {
			findViewById<ImageView>(R.id.imageView)?.colorFilter = null
		}
	}
}
