package com.sytarex.a2go.main.common.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutEditTextBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut

class ACEditText @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), TextWatcher {

	/**
	 * The hint text to be used when this view appears as an editable [android.widget.EditText].
	 */
	var hint: String?
		get() = _views.editText.hint?.toString()
		set(value) {
			_views.editText.hint = value
		}

	/**
	 * Used to show or hide the clear text button.
	 */
	private var _enableClearText = false

	/**
	 * Wether dashes should allowed if the TextView does not allow special characters.
	 */
	private var _allowDash = false

	/**
	 * Checks if [_views.editText] fulfills the required criteria to 'show' [_views.hintTextView] as a hint.
	 * These criteria are:
	 *  (-) [ACEditText] does not have an image resource
	 */
	private val canShowHint: Boolean
		get() = _imageResource == null

	/**
	 * Run the animation required to show [_views.hintTextView].
	 */
	private fun showHintTextView() {
		_views.hintTextView.fadeIn(animationDuration)
	}

	/**
	 * Run the animation required to hide [_views.hintTextView].
	 */
	private fun hideHintTextView() {
		_views.hintTextView.fadeOut(animationDuration)
	}

	/**
	 * Fade the clear text button out when [shouldHide] is set, otherwise fade it in.
	 */
	private fun showClearTextView(shouldHide: Boolean) {
		if (shouldHide) _views.clearTextButton.fadeOut(animationDuration)
		else _views.clearTextButton.fadeIn(animationDuration)
	}

	/**
	 * Disable special character inputs if the caller requested it.
	 */
	private fun disableSpecialCharsIfNecessary() {
		if (_allowSpecialCharacters) return
		_views.editText.filters = _views.editText.filters.plus(InputFilter { sequence, start, end, dest, dstart, dend ->
			for (i in start until end) {
				// A dash passes only when _allowDash is set; every other character must be a
				// letter or digit.
				val dashIsValid = _allowDash && sequence?.getOrNull(i) == '-'
				val currentCharacter = sequence?.getOrNull(i) ?: ' '
				// Returning "" rejects the whole inserted chunk, so pasting "ab#c" drops all four
				// characters, not just "#". A null source character is treated as a space and
				// rejected.
				if (!dashIsValid && !currentCharacter.isLetterOrDigit()) return@InputFilter ""
			}
			// null keeps the input unchanged.
			null
		})
	}

	/**
	 * Used to toggle between showing and hiding [_views.hintTextView], based on the amount of text inside
	 */
	private fun toggleHintVisibility() {
		// With an image resource the top hint was hidden in initUi and is never toggled.
		if (!canShowHint) return
		// The top hint shows only once there is text; while empty, the field's own hint is visible
		// instead.
		val hintShouldBeHidden = isEmpty()
		if (hintShouldBeHidden) hideHintTextView()
		else showHintTextView()
	}

	// region Attributes
	/**
	 * The [Boolean] value used to check if the [android.widget.EditText] used should allow the user to input special
	 * characters.
	 */
	private var _allowSpecialCharacters = true

	/**
	 * The text color of the top hint.
	 * Referenced from [R.styleable.ACEditText_hintColor].
	 */
	var hintColor: Int? = null

	/**
	 * The value of the image resource. This is used to reposition the editable part inside this view.
	 * Referenced by [R.attr.imageResource] from the caller.
	 */
	private var _imageResource: Int? = null

	/**
	 * The maximum number of characters allowed to be inputted inside this [ACEditText].
	 * Referenced by [R.attr.maxCharacters] from the caller.
	 */
	var maxLengthCharacters = 0

	// endregion Attrs

	// region UI
	private val _views = LayoutEditTextBinding.inflate(LayoutInflater.from(context), this, true)

	/**
	 * Used to listen to all focus changes from inside the [ACEditText.editText].
	 */
	private var onFocusChanged: ((Boolean) -> Unit)? = null
	fun setOnFocusChanged(listener: ((Boolean) -> Unit)?) { onFocusChanged = listener }
	/**
	 * The listener for when the text inside the [ACEditText] changes.
	 * @see [android.widget.TextView.addTextChangedListener]
	 */
	private var onTextChanged: ((String) -> Unit)? = null
	fun setOnTextChanged(listener: ((String) -> Unit)?) { onTextChanged = listener }

	/**
	 * Get the encapsulated [TextView]. The caller is responsible for handling it as they need.
	 */
	val editText: EditText get() = _views.editText

	/**
	 * The main text inside this [ACEditText].
	 */
	fun setText(value: String?) {
		_views.editText.setText(value)
	}
	fun getText(): String = _views.editText.text.toString()
	var text: String?
		@JvmName("textValue") get() = getText()
		@JvmName("textValue") set(value) = setText(value)


	/**
	 * Used to check if the text of the main [_views.editText] [EditText] is empty or not.
	 */
	fun isEmpty(): Boolean = _views.editText.text?.isEmpty() ?: true

	/**
	 * Check if the amount of inserted characters in the [ACEditText] has reached the set limit or not.
	 */
	val maxCharactersReached: Boolean
		get() = _views.editText.text?.length == maxLengthCharacters

	// endregion UI

	override fun setOnKeyListener(listener: OnKeyListener) {
		_views.editText.setOnKeyListener(listener)
	}

	override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
		_views.editText.onFocusChangeListener = listener
	}

	private fun initUi() {
		_views.showPasswordImageView.visibility = View.GONE

		_views.editText.addTextChangedListener(this)
		// setOnFocusChangeListener replaces this listener on the same EditText, so onFocusChanged
		// stops firing once a caller uses it.
		_views.editText.setOnFocusChangeListener { p0, p1 -> onFocusChanged?.invoke(p1) }

		// Display a hint inside the view if this is allowed to show.
		_views.hintTextView.text = hint
		hintColor?.let { _views.hintTextView.setTextColor(it) }
		if (!canShowHint) {
			// The cast requires the EditText's parent in the layout to be a ConstraintLayout.
			val editTextLayoutParam = (_views.editText.layoutParams as ConstraintLayout.LayoutParams)
			editTextLayoutParam.topMargin = 0
			_views.editText.layoutParams = editTextLayoutParam
			_views.hintTextView.visibility = View.GONE
		}

		if (_enableClearText) {
			_views.clearTextButton.visibility = View.VISIBLE
			_views.clearTextButton.setOnClickListener {
				_views.editText.text.clear()
				// After clear() the text is empty, so the button fades out; clearing also fires
				// onTextChanged.
				showClearTextView(shouldHide = _views.editText.text.isEmpty())
			}
		}
	}

	private fun initAttrs(attrs: AttributeSet?) {
		context.obtainStyledAttributes(attrs, R.styleable.ACEditText, 0, 0).apply {
			val imageResource = getResourceId(R.styleable.ACEditText_imageResource, 0)
			// 0 means the attribute is absent; the image stays null, so canShowHint remains true.
			if (imageResource != 0) setImageResource(imageResource)
			else _views.imageView.visibility = View.GONE
			hint = getString(R.styleable.ACEditText_android_hint)
			_allowSpecialCharacters = getBoolean(R.styleable.ACEditText_allowSpecialCharacters, true)
			_allowDash = getBoolean(R.styleable.ACEditText_allowDash, false)
			_enableClearText = getBoolean(R.styleable.ACEditText_enableClearText, false)
			hintColor = getColor(R.styleable.ACEditText_hintColor, ContextCompat.getColor(context, R.color.avant_dark_blue))
			maxLengthCharacters = getInt(R.styleable.ACEditText_maxCharacters, 0)
			// Replaces any filters from the layout; 0 or less leaves length unlimited.
			if (maxLengthCharacters > 0) _views.editText.filters = arrayOf(InputFilter.LengthFilter(maxLengthCharacters))
			val allCaps = getBoolean(R.styleable.ACEditText_allCaps, false)
			// Appended so the length filter, if present, still applies.
			if (allCaps) _views.editText.filters = _views.editText.filters.plus(InputFilter.AllCaps())
		}.recycle()
	}

	private fun setImageResource(value: Int?) {
		if (value == null) return
		_imageResource = value
		_views.imageView.setImageResource(value)
	}

	fun setUpPasswordInput() {
		_views.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
		_views.showPasswordImageView.visibility = View.VISIBLE
		_views.showPasswordImageView.setOnClickListener {
			// True while the text is masked; tapping then unmasks it and tints the icon grey_70.
			val isVisible = _views.editText.transformationMethod is PasswordTransformationMethod
			val transformationMethod = if (isVisible) null else PasswordTransformationMethod()
			val color = if (isVisible) R.color.grey_70 else R.color.grey_50
			_views.editText.transformationMethod = transformationMethod
			_views.showPasswordImageView.setColorFilter(ContextCompat.getColor(context, color))
			// Keeps the caret at the end of the text after the transformation changes.
			_views.editText.setSelection(_views.editText.length())
		}
	}

	/**
	 * `TextWatcher` interface methods implementations, and logic.
	 */
	override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
	override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
		// Called per edit: hint and clear button update first, then the caller gets the full new
		// text.
		toggleHintVisibility()
		showClearTextView(shouldHide = _views.editText.text.isEmpty())
		onTextChanged?.invoke(_views.editText.text.toString())
	}

	override fun afterTextChanged(p0: Editable?) = Unit


	/**
	 * Declared last because initializers run in order, so _views and the defaults exist. initAttrs
	 * comes before initUi because initUi reads the hint, colour, clear-text and image values it
	 * sets.
	 */
	init {
		initAttrs(attrs)
		initUi()
		disableSpecialCharsIfNecessary()
		toggleHintVisibility()
	}

	companion object {
		/**
		 * Shared by the hint and clear-button fades.
		 */
		private const val animationDuration = 200L
	}
}
