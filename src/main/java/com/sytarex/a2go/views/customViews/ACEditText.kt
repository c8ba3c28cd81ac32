/*
 * A compound input view that inflates a layout holding an EditText, a hint label, an optional
 * image, a clear button and a password-reveal icon, and exposes the EditText's text, hint and key
 * events through its own members. init reads the XML attributes first, then wires views and
 * listeners from the values they set, then appends the special-character filter and sets the
 * initial hint state. The view registers itself as the EditText's TextWatcher, so every edit fades
 * the hint label and clear button in or out and forwards the whole text to onTextChanged. The hint
 * label is used only when no image resource was given.
 */
package com.sytarex.a2go.views.customViews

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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut

class ACEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    TextWatcher {

    companion object {
        /**
         * Milliseconds passed to every fadeIn and fadeOut of the hint label and clear button.
         */
        private const val animationDuration = 200L
    }

    /**
     * Read once in initUi after initAttrs fills it; assigning it later does not recolor the label.
     */
    var hintColor: Int? = null
    /**
     * 0 means no limit; a positive value installs a LengthFilter in initAttrs.
     */
    var maxLengthCharacters: Int = 0
    /**
     * Called from the EditText's focus listener; setUpPasswordInput replaces that listener but
     * keeps calling this.
     */
    var onFocusChanged: ((hasFocus: Boolean) -> Unit)? = null
    var onTextChanged: ((text: String) -> Unit)? = null

    private var allowSpecialCharacters = true
    private var allowDash = false
    private var enableClearText = false
    private var imageResource: Int? = null
    var text: String?
        get() = findViewById<EditText>(R.id.editText).text.toString()
        set(value) {
            findViewById<EditText>(R.id.editText).setText(value)
        }

    fun isEmpty() = findViewById<EditText>(R.id.editText).text?.isNullOrEmpty() ?: true
    /**
     * The setter changes only the EditText's own hint; the label copies it once in initUi, so
     * later assignments leave the label as it was.
     */
    var hint: String?
        get() = findViewById<EditText>(R.id.editText).hint?.toString()
        set(value) {
            findViewById<EditText>(R.id.editText).hint = value
        }

    /**
     * Compares for equality, so with maxLengthCharacters 0 an empty field counts as reached:
     * length 0 == 0.
     */
    val maxCharactersReached: Boolean
        get() = findViewById<EditText>(R.id.editText)?.text?.length == maxLengthCharacters
    /**
     * The image takes the hint label's place: with an image set, the label is hidden and
     * toggleHintVisibility does nothing.
     */
    private val canShowHint get() = imageResource == null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_edit_text, this, true)
        initAttrs(attrs)
        initUi()
        // Runs after initAttrs, so its filter is appended to any length and caps filters instead
        // of being replaced by them.
        disableSpecialCharsIfNecessary()
        toggleHintVisibility()
    }

    private fun setImageResource(value: Int?) {
        if (value == null) {
            return
        }
        imageResource = value
        findViewById<ImageView>(R.id.imageView).setImageResource(value)
    }

    override fun setOnKeyListener(listener: OnKeyListener) {
        findViewById<EditText>(R.id.editText).setOnKeyListener(listener)
    }

    private fun initUi() {
        findViewById<ImageView>(R.id.showPasswordImageView).visibility = View.GONE
        findViewById<EditText>(R.id.editText).addTextChangedListener(this)
        findViewById<EditText>(R.id.editText).setOnFocusChangeListener { _, hasFocus ->
            onFocusChanged?.invoke(hasFocus)
        }
        findViewById<TextView>(R.id.hintTextView).text = hint
        hintColor?.let { color ->
            findViewById<TextView>(R.id.hintTextView).setTextColor(color)
        }
        // Without the label above it, the EditText's top margin is dropped to 0.
        if (!canShowHint) {
            val params =
                findViewById<EditText>(R.id.editText).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = 0
            findViewById<EditText>(R.id.editText).layoutParams = params
            findViewById<TextView>(R.id.hintTextView).visibility = View.GONE
        }

        if (enableClearText) {
            findViewById<ImageView>(R.id.clearTextButton).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.clearTextButton).setOnClickListener {
                // Clearing also fires onTextChanged through the watcher; the call below then fades
                // the button out, since the text is now empty.
                findViewById<EditText>(R.id.editText).text.clear()
                showClearTextView(findViewById<EditText>(R.id.editText).text?.isNullOrEmpty() ?: true)
            }
        }
    }

    private fun disableSpecialCharsIfNecessary() {
        if (allowSpecialCharacters) {
            return
        }
        // Rejects the whole inserted chunk by returning "" as soon as any char is neither a letter
        // nor a digit, except '-' when allowDash is set; returning null keeps the input unchanged.
        // Example: pasting "ab-1" is dropped entirely unless allowDash is true, while "ab1"
        // passes.
        findViewById<EditText>(R.id.editText).filters = findViewById<EditText>(R.id.editText).filters.plus(
            InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    if (!(allowDash && source?.getOrNull(i) == '-')) {
                        if (!(source?.getOrNull(i) ?: ' ').isLetterOrDigit()) {
                            return@InputFilter ""
                        }
                    }
                }
                null
            }
        )
    }

    private fun toggleHintVisibility() {
        if (!canShowHint) {
            return
        }
        val textView = findViewById<TextView>(R.id.hintTextView)
        val text = findViewById<EditText>(R.id.editText).text
        if (text.isNullOrEmpty()) {
            textView.fadeOut(animationDuration)
        } else {
            textView.fadeIn(animationDuration)
        }
    }

    /**
     * isTextHidden is true when the field is empty, which fades the clear button out; any text
     * fades it back in.
     */
    private fun showClearTextView(isTextHidden: Boolean) {
        val image = findViewById<ImageView>(R.id.clearTextButton)

        if (isTextHidden) {
            image.fadeOut(animationDuration)
        } else {
            image.fadeIn(animationDuration)
        }
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // Indices are positions within R.styleable.ACEditText
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ACEditText)
        // Resource id 0 means no image was given, so the image view is hidden and canShowHint
        // stays true.
        val value = attributes.getResourceId(4, 0)
        if (value != 0) {
            setImageResource(value)
        } else {
            findViewById<ImageView>(R.id.imageView).visibility = View.GONE
        }
        hint = attributes.getString(2)
        allowSpecialCharacters = attributes.getBoolean(6, true)
        allowDash = attributes.getBoolean(0, false)
        enableClearText = attributes.getBoolean(1, false)
        hintColor = attributes.getColor(
            3,
            ContextCompat.getColor(context, R.color.avant_dark_blue)
        )


        maxLengthCharacters = attributes.getInt(5, 0)
        if (maxLengthCharacters > 0) {
            // Assigns a new filter array, replacing any filters already there, so it has to come
            // before the caps and special-character filters that are appended afterward.
            findViewById<EditText>(R.id.editText).filters = arrayOf(InputFilter.LengthFilter(maxLengthCharacters))
        }

        val allCaps = attributes.getBoolean(7, false)
        if (allCaps) {
            findViewById<EditText>(R.id.editText).filters += InputFilter.AllCaps()
        }

        // The TypedArray is recycled once every value has been read; no attribute may be read
        // after this.
        attributes.recycle()
    }

    /**
     * Reveal toggle: while PasswordTransformationMethod masks the text, a tap removes the mask and
     * tints the icon grey_70; otherwise the tap masks it again and tints the icon grey_50. The
     * cursor is then moved to the end of the text.
     */
    fun setUpPasswordInput() {
        findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<ImageView>(R.id.showPasswordImageView).setOnClickListener {
            val isVisible = findViewById<EditText>(R.id.editText).transformationMethod is PasswordTransformationMethod
            val transformationMethod = if (isVisible) {
                null
            } else {
                PasswordTransformationMethod()
            }

            val color = ContextCompat.getColor(
                context,
                if (isVisible) {
                    R.color.grey_70
                } else {
                    R.color.grey_50
                }
            )

            findViewById<EditText>(R.id.editText).transformationMethod = transformationMethod
            findViewById<ImageView>(R.id.showPasswordImageView).setColorFilter(color)
            findViewById<EditText>(R.id.editText).setSelection(findViewById<EditText>(R.id.editText).length())
        }

        // Replaces the focus listener set in initUi; the reveal icon shows only while the field
        // has focus, and onFocusChanged is still forwarded.
        findViewById<EditText>(R.id.editText).setOnFocusChangeListener { _, hasFocus ->
            findViewById<ImageView>(R.id.showPasswordImageView).visibility =
                if (hasFocus) View.VISIBLE else View.INVISIBLE
            onFocusChanged?.invoke(hasFocus)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * The lambda property onTextChanged, not this method, is invoked below; it gets the full
     * current text, not the changed range in s.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        toggleHintVisibility()
        showClearTextView(findViewById<EditText>(R.id.editText).text?.isNullOrEmpty() ?: true)
        onTextChanged?.invoke(findViewById<EditText>(R.id.editText).text.toString())
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
