/*
 * Creates, configures and shows ACDialog instances for error, info, loading and success cases.
 * Each of these returns the shown dialog so callers can dismiss or update it. The ACError overload
 * picks a message from the error's code and content, then delegates to the text or list overload.
 * The loading dialog can schedule a delayed warning on a Handler, which applies only if the dialog
 * is still showing.
 */
package com.sytarex.a2go.main.features.alertDialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.annotation.StringRes
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.Delay
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.features.supportDialog.ACSupportDialog

object ACDialogHelper {
    fun showErrorDialog(
        context: Context,
        text: String,
        positiveButtonListener: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {
        val acDialog = ACDialog(context = context, isDismissible = true)
        acDialog
            .setIcon(R.drawable.ic_error)
            .setHeadline(context.getString(R.string.general_error_oops))
            .setBody(text)
            .setPositiveButton(
                message = context.getString(R.string.general_ok),
                listener = positiveButtonListener
            )
            .show()

        return acDialog
    }

    fun showErrorDialog(
        context: Context,
        listOfAdditionalInfo: List<ACError.AdditionalInfo>,
        positiveButtonListener: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {
        // Messages are joined with a space and two newlines: messages A and B give "A \n\nB \n\n".
        var errorBody = ""
        for (value in listOfAdditionalInfo){
            errorBody += "${value.message} \n\n"
        }
        // Drop the trailing " \n\n" separator
        if (errorBody.isNotEmpty()) {
            // Removes the last three characters, the separator " \n\n", so "A \n\nB \n\n" becomes
            // "A \n\nB". An empty list leaves the body empty, and renderUI then shows no message.
            errorBody = errorBody.removeRange(
                startIndex = errorBody.length-3,
                endIndex = errorBody.length
            )
        }

        val acDialog = ACDialog(context = context, isDismissible = true)
        acDialog
            .setIcon(R.drawable.ic_error)
            .setHeadline(context.getString(R.string.general_error_oops))
            .setBody(errorBody)
            .setPositiveButton(
                message = context.getString(R.string.general_ok),
                listener = positiveButtonListener
            )
            .show()

        return acDialog
    }

    fun showInfoDialog(
        context: Context,
        headline: String,
        body: String?,
        @StringRes positiveButtonTextRedId: Int = R.string.general_ok,
        @StringRes negativeButtonTextRedId: Int? = null,
        positiveButton: ACDialog.OnDialogButtonPressed? = null,
        negativeButton: ACDialog.OnDialogButtonPressed? = null,
        isDismissible:Boolean = true
    ): ACDialog {
        val acDialog = ACDialog(context = context, isDismissible=isDismissible)
        acDialog
            .setIcon(R.drawable.ic_icon_alert_info)
            .setHeadline(headline)
            .setPositiveButton(
                message = context.getString(positiveButtonTextRedId),
                listener = positiveButton
            )
        // The negative button appears only when a text resource id is passed; a negativeButton
        // listener without an id is ignored.
        if(negativeButtonTextRedId != null){
            acDialog
                .setNegativeButton(
                    message = context.getString(negativeButtonTextRedId),
                    listener = negativeButton
                )
        }
        // A null body keeps the message view hidden.
        if(body != null) {
            acDialog.setBody(body)
        }
        acDialog.show()

        return acDialog
    }

    fun showLoadingDialog(
        context: Context,
        message: String? = null,
        shouldChangeOnLongLoading: Boolean = true
    ): ACDialog {
        // It has no buttons and the user cannot cancel it, so the caller must dismiss the returned
        // dialog.
        val acDialog = ACDialog(context = context, isDismissible = false)
        acDialog
            .setHeadline(context.getString(R.string.general_please_wait))
            .setProgressBar()

        if(message != null) {
            acDialog.setBody(message)
        }

        acDialog.show()

        if(shouldChangeOnLongLoading) {
            // Handler() with no looper argument binds to the calling thread's looper, so this
            // needs a thread with a looper, such as the main thread.
            val handler = Handler()
            val runnable = Runnable {
                // Checks isShowing because the dialog may have been dismissed during the wait.
                if (acDialog.isShowing) {
                    acDialog.setWarning(context.getString(R.string.general_long_loading_explanation))
                }
            }
            // The long-loading warning appears after 10000 ms, that is 10 seconds.
            handler.postDelayed(runnable, 10000)
            Delay(handler, runnable)
        }

        return acDialog
    }

    fun showSuccessDialog(
        context: Context,
        headline: String,
        message: String,
        dismissHandler: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {

        // The dialog is not dismissible, and the OK button exists only when dismissHandler is
        // given. Without one the user cannot close it, so the caller must dismiss the returned
        // dialog.
        val acDialog = ACDialog(context = context, isDismissible = false)
            .setIcon(R.drawable.ic_icon_alert_success)
            .setHeadline(headline)
            .setBody(message)

        if(dismissHandler != null){
            acDialog.setPositiveButton(
                message = context.getString(R.string.general_ok),
                listener = dismissHandler)
        }

        acDialog.show()
        return acDialog
    }
    
    /**
     * The checks run in order: code -1, then code 0, then additionalInfo, then the text fallbacks.
     * A non-null additionalInfo wins even when the list is empty, which gives an empty body. For
     * example, any code other than -1 or 0 with a null additionalInfo reaches the last branch.
     */
    fun showErrorDialog(
        context: Context,
        error: ACError,
        positiveButtonListener: ACDialog.OnDialogButtonPressed? = null
    ): ACDialog {
        // Code -1: unknown error, code 0: no internet connection
        return if(error.code == -1) {
            showErrorDialog(
                context = context,
                text = context.getString(R.string.error_view_error_unknown_problem),
                positiveButtonListener = positiveButtonListener
            )
        } else if(error.code == 0){
            showErrorDialog(
                context = context,
                text = context.getString(R.string.error_view_error_no_internet_connection),
                positiveButtonListener = positiveButtonListener
            )
        }else if(error.additionalInfo != null) {
            showErrorDialog(
                context = context,
                listOfAdditionalInfo = error.additionalInfo!!,
                positiveButtonListener = positiveButtonListener
            )
        } else {
            // Uses the exception's localized message first, then error.message, and finally the
            // generic unknown-problem string.
            showErrorDialog(
                context = context,
                text = error.exception?.localizedMessage
                    ?: error.message
                    ?: context.getString(R.string.error_view_error_unknown_problem),
                positiveButtonListener = positiveButtonListener
            )
        }
    }

    fun showSupportDialog(
        activity: Activity
    )
    {
        // Unlike the other helpers this returns nothing, so callers keep no handle to the dialog.
        ACSupportDialog(activity = activity).show()
    }
}
