/*
 * Builds a custom alert dialog whose content is set with chained setters and drawn once when the
 * dialog is created. The setters store text, the icon, listeners and the progress flag in fields.
 * onCreate then inflates the binding, and renderUI makes visible each view whose value is set. So
 * every setter except setWarning must run before the first show, because later changes are never
 * rendered. A button click dismisses the dialog first and then calls the stored listener with this
 * dialog.
 */
package com.sytarex.a2go.main.features.alertDialog

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility

/**
 * isDismissible controls both back-button cancel and outside-touch cancel. With the default false,
 * the dialog stays open until a button or code dismisses it.
 */
class ACDialog(
    context: Context,
    private var isDismissible: Boolean = false
) : Dialog(context, R.style.alert_dialog) {


    /**
     * An empty string means "not set": renderUI skips each part whose text is empty, so that view
     * keeps its layout state.
     */
    private var positiveButtonText: String = ""
    private var negativeButtonText: String = ""
    private var titleText: String = ""
    private var messageText: String = ""
    private var warningText: String = ""
    private var showProgressBar: Boolean = false
    /**
     * Null leaves the icon view untouched.
     */
    private var iconID: Int? = null

    private var positiveClickListener: OnDialogButtonPressed? = null
    private var negativeClickListener: OnDialogButtonPressed? = null

    /**
     * Assigned in onCreate, so every method that reads it needs onCreate to have run.
     */
    private lateinit var binding: com.sytarex.a2go.databinding.AcDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = com.sytarex.a2go.databinding.AcDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        renderUI()
        setCancelable(isDismissible)
        setCanceledOnTouchOutside(isDismissible)
    }

    private fun renderUI() {
        // Fixes the dialog width at 290 dp, converted for the screen density; at density 2 that is
        // 580 px.
        binding.root.updateLayoutParams { this.width = ACUtility.dpToPx(context, 290) }

        if (titleText.isNotEmpty()) {
            showTitle()
        }

        if (messageText.isNotEmpty()) {
            showMessage()
        }

        if (positiveButtonText.isNotEmpty()) {
            showPositiveButton()
        }

        if (negativeButtonText.isNotEmpty()) {
            showNegativeButton()
        }

        iconID?.let {
            showIcon()
        }

        if (showProgressBar) {
            showProgressBar()
        }

        // Runs every time, so the warning block is hidden or shown from warningText, while the
        // other parts can only be turned on.
        warningUpdated()
    }

    private fun warningUpdated() {
        binding.warningLayout.visibility = if (warningText.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvWarningMessage.text = warningText
    }

    fun setIcon(iconID: Int?): ACDialog {
        this.iconID = iconID
        return this
    }

    fun setHeadline(title: String): ACDialog {
        this.titleText = title
        return this
    }

    fun setBody(message: String): ACDialog {
        this.messageText = message
        return this
    }

    /**
     * Unlike the other setters, this one updates the views at once, so it can change a dialog that
     * is already showing. Because it reads binding, onCreate must have run first.
     */
    fun setWarning(message: String): ACDialog {
        this.warningText = message
        warningUpdated()
        return this
    }

    fun setPositiveButton(message: String, listener: OnDialogButtonPressed?): ACDialog {
        this.positiveButtonText = message
        this.positiveClickListener = listener
        return this
    }

    fun setNegativeButton(message: String, listener: OnDialogButtonPressed?): ACDialog {
        this.negativeButtonText = message
        this.negativeClickListener = listener
        return this
    }

    fun setProgressBar(): ACDialog {
        showProgressBar = true
        return this
    }

    private fun showTitle() {
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.text = titleText
    }

    private fun showMessage() {
        binding.tvMessage.visibility = View.VISIBLE
        binding.tvMessage.text = messageText
    }

    private fun showIcon() {
        binding.ivIcon.visibility = View.VISIBLE
        iconID?.let { binding.ivIcon.setImageResource(it) }
    }

    private fun showPositiveButton() {
        binding.btnPositive.visibility = View.VISIBLE
        binding.btnPositive.text = positiveButtonText
        binding.btnPositive.setOnClickListener {
            // Dismisses before calling the listener, so the listener runs while this dialog is
            // already closing.
            dismiss()
            positiveClickListener?.onClick(this)
        }
    }

    private fun showNegativeButton() {
        binding.btnNegative.visibility = View.VISIBLE
        binding.btnNegative.text = negativeButtonText
        binding.btnNegative.setOnClickListener {
            dismiss()
            negativeClickListener?.onClick(this)
        }
    }

    private fun showProgressBar() {
        // mutate() gives this progress bar its own drawable state, so the tint does not spread to
        // other views that share the same drawable resource.
        var progressDrawable = binding.progressBarDialog.indeterminateDrawable.mutate()
        progressDrawable.setColorFilterWithCompatibility(
            color = ContextCompat.getColor(context, R.color.avant_dark_blue),
            mode = PorterDuff.Mode.SRC_IN
        )
        binding.progressBarDialog.progressDrawable = progressDrawable
        binding.progressBarDialog.visibility = View.VISIBLE
    }

    /**
     * A fun interface, so callers can pass a lambda; the argument is the dialog whose button was
     * pressed.
     */
    fun interface OnDialogButtonPressed {
        fun onClick(dialog: ACDialog)
    }


}
