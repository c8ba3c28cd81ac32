/*
 * A builder-style modal dialog. Callers chain the setters to store a headline, body, warning,
 * icon, button labels with listeners and a progress-bar flag, then show it. onCreate inflates the
 * layout, and renderUI makes visible only the parts whose text is non-empty, whose icon is
 * non-null or whose flag is set. Apart from the warning, the stored values are read once in
 * renderUI, so they must be set before the dialog is first created. Each button dismisses the
 * dialog and then calls its listener with this dialog.
 */
package com.sytarex.a2go.views.customViews

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility

/**
 * isDismissible is applied in onCreate to both back-press cancelling and touch-outside cancelling.
 * It defaults to false, so the dialog then closes through its buttons or a dismiss call.
 */
class ACDialog(context: Context, private var isDismissible: Boolean = false) : Dialog(context, R.style.alert_dialog) {

    /**
     * Callback for either button; it receives the dialog after it has already been dismissed.
     */
    interface OnDialogButtonPressed {
        fun onClick(dialog: ACDialog)
    }

    /**
     * An empty string leaves the matching element untouched by renderUI, so a button with an empty
     * label is not made visible.
     */
    private var positiveButtonText: String = ""
    private var negativeButtonText: String = ""
    private var titleText: String = ""
    private var messageText: String = ""
    private var warningText: String = ""
    private var iconID: Int? = null

    private var showProgressBar = false
    private var positiveClickListener: OnDialogButtonPressed? = null
    private var negativeClickListener: OnDialogButtonPressed? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_dialog)
        // renderUI must follow setContentView, since every show step looks up views in the
        // inflated layout.
        renderUI()
        setCancelable(isDismissible)
        setCanceledOnTouchOutside(isDismissible)
    }

    /**
     * Runs once, from onCreate; setters other than setWarning that are called later change the
     * stored fields but not what is on screen.
     */
    private fun renderUI() {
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

        if (iconID != null) {
            showIcon()
        }

        if (showProgressBar) {
            showProgressBar()
        }

        // Called unconditionally, so an empty warning actively sets the warning layout to GONE.
        warningUpdated()
    }

    private fun warningUpdated() {
        findViewById<LinearLayout>(R.id.warningLayout)?.visibility =
            if (warningText.isNotEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvWarningMessage)?.text = warningText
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
     * Unlike the other setters, this applies at once, so the warning can be changed or cleared
     * while the dialog is showing; passing "" hides it.
     */
    fun setWarning(message: String): ACDialog {
        this.warningText = message
        warningUpdated()
        return this
    }

    fun setPositiveButton(message: String, listener: OnDialogButtonPressed?): ACDialog {
        this.positiveButtonText = message
        positiveClickListener = listener
        return this
    }

    fun setNegativeButton(message: String, listener: OnDialogButtonPressed?): ACDialog {
        this.negativeButtonText = message
        negativeClickListener = listener
        return this
    }

    fun setProgressBar(): ACDialog {
        showProgressBar = true
        return this
    }


    private fun showTitle() {
        findViewById<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle)?.text = titleText
    }

    private fun showMessage() {
        findViewById<TextView>(R.id.tvMessage)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMessage)?.text = messageText
    }

    private fun showIcon() {
        findViewById<ImageView>(R.id.ivIcon)?.visibility = View.VISIBLE
        iconID?.let { findViewById<ImageView>(R.id.ivIcon)?.setImageResource(it) }
    }

    private fun showPositiveButton() {
        findViewById<TextView>(R.id.btnPositive)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnPositive)?.text = positiveButtonText
        // dismiss runs before the listener, so the listener sees this dialog already closed.
        findViewById<TextView>(R.id.btnPositive)?.setOnClickListener {
            dismiss()
            positiveClickListener?.onClick(this@ACDialog)
        }
    }

    private fun showNegativeButton() {
        findViewById<TextView>(R.id.btnNegative)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnNegative)?.text = negativeButtonText
        findViewById<TextView>(R.id.btnNegative)?.setOnClickListener {
            dismiss()
            negativeClickListener?.onClick(this@ACDialog)
        }
    }

    private fun showProgressBar() {
        // mutate() gives this progress bar its own drawable state, so the tint set next does not
        // reach other views sharing the same drawable resource; the tinted drawable is then also
        // set as progressDrawable.
        val drawable =
            findViewById<ProgressBar>(R.id.progressBarDialog).indeterminateDrawable.mutate()
        drawable.setColorFilterWithCompatibility(
            ContextCompat.getColor(context, R.color.avant_dark_blue),
            PorterDuff.Mode.SRC_IN)
        findViewById<ProgressBar>(R.id.progressBarDialog)?.progressDrawable = drawable
        findViewById<ProgressBar>(R.id.progressBarDialog)?.visibility = View.VISIBLE
    }
}
