package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutCustomCheckboxBinding

/**
 * A wrapper class around the custom view `R.layout.layout_custom_checkbox`.
 */
class ACCheckBox @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

	private val binding: LayoutCustomCheckboxBinding

	/**
	 * Backing field for isChecked; write through isChecked so the icon and background stay in
	 * step.
	 */
	private var checked = false

	/**
	 * The [Int] value used as the view check icon when the view is selected. Used paired with [selectedBackground] and
	 * [unselectedBackground] for the correct state icon/background combination.
	 */
	private val selectedIcon = R.drawable.icon_checkmark_light

	/**
	 * The [Int] value used as the view check icon when the view is not selected. Used paired with [selectedBackground]
	 * and [unselectedBackground] for the correct state icon/background combination.
	 */
	private val unselectedIcon = R.drawable.background_transparent

	/**
	 * The [Int] values used as the view check background resource when the view is selected. Used paired with
	 * [selectedIcon] and [unselectedIcon] for the correct state icon/background combination.
	 */
	private val selectedBackgroundCourier = R.drawable.circle_courier
	private val selectedBackgroundGreen = R.drawable.circle_green
	private var selectedBackground = R.drawable.circle_blue

	/**
	 * The [Int] value used as the view check background resource when the view is not selected. Used paired with
	 * [selectedIcon] and [unselectedIcon] for the correct state icon/background combination.
	 */
	private val unselectedBackground = R.drawable.border_grey



	/*********************************************************************************************************************/
	/** State handling. */
	var isChecked: Boolean
		get() = checked
		set(value) {
			val backgroundToUse = if (value) selectedBackground else unselectedBackground
			val iconToUse = if (value) selectedIcon else unselectedIcon
			checked = value
			binding.checkImageView.setImageDrawable(AppCompatResources.getDrawable(context, iconToUse))
			binding.checkImageView.background = context.let { ContextCompat.getDrawable(it, backgroundToUse) }
		}

	/*********************************************************************************************************************/
	/** Local setup. */
	init {
		val layoutInflater = LayoutInflater.from(context)
		binding = LayoutCustomCheckboxBinding.inflate(layoutInflater, this, true)
		// Goes through the setter, so binding must already be inflated above; this applies the
		// unselected background.
		isChecked = false
		binding.checkImageView.setImageResource(unselectedIcon)
		binding.rootLayout.setOnClickListener { changeCheckedState() }
	}
	/** Local setup. */
	/*********************************************************************************************************************/

	/**
	 * Change the checked state to the opposite of whatever it currently is.
	 */
	fun changeCheckedState() {
		// Redraws immediately because the isChecked setter swaps both drawables.
		isChecked = !isChecked
	}

	fun setSelectedToGreen() {
		// Only changes what the next checked state uses; a box that is already checked keeps its
		// current background until isChecked is set again.
		selectedBackground = selectedBackgroundGreen
	}
	fun setSelectedDrawable(drawable: Int) {
		selectedBackground = drawable
	}

	/** State handling. */
	/*********************************************************************************************************************/

	/*********************************************************************************************************************/
	/** Clicking disabled on the view itself. */
	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		// Returning false drops every touch before any child sees it, so the rootLayout listener
		// never fires from a tap. State changes only through isChecked or changeCheckedState,
		// normally from a parent's click handler.
		return false
	}
	/** Clicking disabled on the view itself. */
	/*********************************************************************************************************************/

}
