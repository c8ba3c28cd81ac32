/*
 * Builds, configures, shows and returns ACDialog instances for errors, loading, info and success,
 * using ACDialog's chained setters, so callers can keep the dialog to dismiss or update it later.
 * The ACError overload maps an error code onto the string or message-list error paths. The list
 * path joins messages into one body. The loading dialog can schedule a delayed warning on a
 * Handler of the calling thread. Only the support dialog needs an Activity, and it is not
 * returned.
 */
package com.sytarex.a2go.helpers

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.views.common.supportDialog.ACSupportDialog
import com.sytarex.a2go.views.customViews.ACDialog

object ACDialogHelper {
    fun showErrorDialog(
        context: Context,
        text: String,
        positiveButtonListener: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {
        return ACDialog(context, true)
            .setIcon(R.drawable.ic_error)
            .setHeadline(context.getString(R.string.general_error_oops))
            .setBody(text)
            .setPositiveButton(context.getString(R.string.general_ok), positiveButtonListener)
            .apply { show() }
    }

    fun showErrorDialog(
        context: Context,
        listOfAdditionalInfo: List<ACError.AdditionalInfo>,
        positiveButtonListener: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {
        var infoString = ""
        // Each message gets a three-character separator (a space and two newlines), so messages A
        // and B build "A \n\nB \n\n". The removeRange below cuts exactly those last three
        // characters to leave "A \n\nB", and an empty list gives an empty body.
        listOfAdditionalInfo.forEach { infoString += it.message + " \n\n" }
        // Drop the trailing separator after the last message
        val correctString = if (infoString.isEmpty()) infoString
        else infoString.removeRange(infoString.length - 3, infoString.length)
        return ACDialog(context, true)
            .setIcon(R.drawable.ic_error)
            .setHeadline(context.getString(R.string.general_error_oops))
            .setBody(correctString)
            .setPositiveButton(context.getString(R.string.general_ok), positiveButtonListener)
            .apply { show() }
    }

    fun showLoadingDialog(
        context: Context,
        message: String?,
        shouldChangeOnLongLoading: Boolean = true
    ): ACDialog {
        val acDialogView = ACDialog(context, false)
            .setHeadline(context.getString(R.string.general_please_wait))
            .setProgressBar()
        message?.let { acDialogView.setBody(it) }
        acDialogView.show()
        if (shouldChangeOnLongLoading) {
            // Handler() binds to the looper of the calling thread, so this must run on a thread
            // with a looper, normally the main thread that shows the dialog.
            val handler = Handler()
            val runnable = Runnable {
                // Checked when the 10-second delay fires, so a dialog that has already closed is
                // not given the long-loading warning.
                if (acDialogView.isShowing)
                    acDialogView.setWarning(context.getString(R.string.general_long_loading_explanation))
            }
            handler.postDelayed(runnable, 10000)
            Delay(handler, runnable)
        }

        return acDialogView
    }

    fun showInfoDialog(
        context: Context,
        headline: String,
        body: String?,
        positiveButtonTextRedId: Int = R.string.general_ok,
        negativeButtonTextRedId: Int? = null,
        positiveButton: ACDialog.OnDialogButtonPressed? = null,
        negativeButton: ACDialog.OnDialogButtonPressed? = null,
        isDismissible: Boolean = true
    ): ACDialog {

        val acDialog = ACDialog(context, isDismissible)
        acDialog.setIcon(R.drawable.ic_icon_alert_info)
        acDialog.setHeadline(headline)

        acDialog.setPositiveButton(context.getString(positiveButtonTextRedId), positiveButton)

        // The negative button is added only when its text resource id is given, so a
        // negativeButton listener without that id is ignored. The body is set only when it is
        // non-null.
        negativeButtonTextRedId?.let {
            acDialog.setNegativeButton(context.getString(it), negativeButton)
        }
        body?.let {
            acDialog.setBody(it)
        }
        acDialog.show()
        return acDialog
    }

    fun showSuccessDialog(
        context: Context,
        headline: String,
        message: String,
        dismissHandler: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {
        // false goes in the same slot that showInfoDialog fills from isDismissible. The OK button
        // is set only when dismissHandler is given.
        val acDialogView = ACDialog(context, false)
            .setIcon(R.drawable.ic_icon_alert_success)
            .setHeadline(headline)
            .setBody(message)

        dismissHandler?.let {
            acDialogView.setPositiveButton(context.getString(R.string.general_ok), it)
        }

        acDialogView.show()

        return acDialogView
    }

    fun showErrorDialog(
        context: Context,
        error: ACError,
        positiveButtonListener: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {
        // Codes -1 and 0 get fixed texts. Any other code prefers the additionalInfo list, then the
        // exception's localized message, then error.message, then the unknown-problem text. For
        // example, code 5 with null additionalInfo and no exception shows error.message.
        return when (error.code) {
            -1 -> showErrorDialog(
                context,
                context.getString(R.string.error_view_error_unknown_problem),
                positiveButtonListener
            )
            0 -> showErrorDialog(
                context,
                context.getString(R.string.error_view_error_no_internet_connection),
                positiveButtonListener
            )
            else -> {
                if (error.additionalInfo != null) {
                    showErrorDialog(context, error.additionalInfo!!, positiveButtonListener)
                } else {
                    val errorString = error.exception?.localizedMessage ?: error.message
                    ?: context.getString(R.string.error_view_error_unknown_problem)
                    showErrorDialog(context, errorString, positiveButtonListener)
                }

            }
        }
    }

    fun showSupportDialog(activity: Activity) {
        (ACSupportDialog(activity)).show()
    }
}
