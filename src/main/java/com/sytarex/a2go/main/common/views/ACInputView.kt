package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutInputViewBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut
import org.joda.time.DateTime

/**
 * An input view meant to be clicked, showing its hint until a value is set.
 */
class ACInputView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

	/**
	 * The hint text shown as the placeholder content and above the set value.
	 */
	private lateinit var hint: String

	/**
	 * The inflated layout binding of this view.
	 */
	private val binding: LayoutInputViewBinding =
		LayoutInputViewBinding.inflate(LayoutInflater.from(context), this, true)

	/**
	 * Set the current value of the  dropdown menu to the entered text, and change the color of that text to be darker
	 * for better readability.
	 */
	fun setValue(value: String) {
		// Once a value is set, the hint moves to the label above and stays shown.
		binding.hintTextView.fadeIn(animationDuration)
		binding.contentTextView.text = value
		binding.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_80))
	}

	/**
	 * Set the current value of the dropdown menu to the [DateTime], formatted as day.month.year.
	 */
	fun setValue(date: DateTime) = setValue("${date.dayOfMonth}.${date.monthOfYear}.${date.year}")

	/**
	 * Initialize the view XML attributes, based on the [AttributeSet] provided in the constructor.
	 */
	private fun initAttrs(attrs: AttributeSet?) {
		// Read the hint from the XML attributes.
		context.obtainStyledAttributes(attrs, R.styleable.ACInputView)
			.apply {
				// Falls back to "" so the lateinit hint is always set before init reads it.
				hint = getString(R.styleable.ACInputView_android_hint) ?: ""
			}   // Recycle the attributes.
			.recycle()
	}

	/**
	 * Push all the local overrides to the [binding] once the latter has all the required values pushed to it.
	 */
	init {
		// Must run first; the lines below read the lateinit hint.
		initAttrs(attrs)
		// Hidden at first because the content view shows the hint as a placeholder in grey_50.
		binding.hintTextView.fadeOut(animationDuration)
		binding.hintTextView.text = hint
		binding.contentTextView.text = hint
		binding.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_50))
	}

	/**
	 * Forward any clicks to the underlying [binding.button].
	 */
	override fun setOnClickListener(onClickListener: OnClickListener?) {
		// The listener goes only to the inner button, which receives the taps; this view itself
		// keeps no click listener.
		binding.button.setOnClickListener(onClickListener)
	}

	companion object {
		private const val animationDuration = 200L
	}
}
