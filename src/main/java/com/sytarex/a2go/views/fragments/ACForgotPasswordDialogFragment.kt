/*
 * Shows a dialog where the user enters an email and requests a password reset for it, optionally
 * tagged with a provider id. The email field is prefilled from the arguments. While the request
 * runs a loading dialog is shown. On success this fragment closes and a success dialog appears. On
 * failure the loading dialog is replaced by an error dialog and the form stays open, so the user
 * can try again. The alertDialog setter dismisses the previous dialog before storing a new one, so
 * at most one tracked dialog is visible.
 */
package com.sytarex.a2go.views.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog

import kotlinx.android.synthetic.main.fragment_forgot_password_dialog.view.*

class ACForgotPasswordDialogFragment : DialogFragment() {
    companion object {
        const val ARG_EMAIL = "argEmail"
        const val ARG_PROVIDER = "argProvider"

        fun getInstance(email: String?, provider: ACProvider?): ACForgotPasswordDialogFragment {
            val alertDialog = ACForgotPasswordDialogFragment()
            val args = Bundle()
            args.putString(ARG_EMAIL, email)
            // A null provider is stored as a null Serializable; onCreate turns that into a null
            // provider.
            args.putSerializable(ARG_PROVIDER, provider)
            alertDialog.arguments = args
            return alertDialog
        }
    }


    private val userClient = ACUserClient()
    private var provider: ACProvider? = null

    // Assigning a new dialog first dismisses the old one, so setting the error dialog also closes
    // the loading dialog.
    private var alertDialog : ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null when the argument is missing or has another type, and the
        // request then sends a null provider id.
        this.provider = this.arguments?.getSerializable(ARG_PROVIDER) as? ACProvider
    }


    // Only removes the title bar; the content comes from the view built in onCreateView.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_forgot_password_dialog, container,false)


        // Prefills only when the argument is non-null and non-empty.
        if (this.arguments?.getString(ARG_EMAIL) != null && this.arguments?.getString(ARG_EMAIL)?.isNotEmpty()!!) {
            rootView.emailEditText.setText(this.arguments?.getString(ARG_EMAIL))
        }


        rootView.resetPasswordButton.setOnClickListener {
            // The raw text is sent with no format or emptiness check in this class.
            this.resetPassword(rootView.emailEditText.text.toString())
        }


        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()


        // Closes any loading or error dialog so it does not outlive this fragment's view.
        this.alertDialog?.dismiss()
    }


    private fun resetPassword(email: String) {
        // Stored through the setter, which replaces any error dialog still showing from an earlier
        // attempt.
        this.alertDialog = ACDialogHelper.showLoadingDialog(requireActivity(), "")


        this.userClient.forgotPassword(email, provider?.id, object : EmptyResponseHandler {
            override fun onSuccess() {
                // The response can arrive after the fragment is removed, and requireActivity would
                // then throw.
                if (!isAdded) return


                // Dismissing tears down this fragment's view, and onDestroyView then closes the
                // loading dialog. The removal is committed asynchronously, so the activity is
                // still reachable for the success dialog.
                this@ACForgotPasswordDialogFragment.dismiss()
                this@ACForgotPasswordDialogFragment.showSuccessDialog()
            }


            override fun onFailure(error: ACError) {
                if (!isAdded) return


                this@ACForgotPasswordDialogFragment.alertDialog = ACDialogHelper.showErrorDialog(
                    this@ACForgotPasswordDialogFragment.requireActivity(), error)
            }
        })
    }


    private fun showSuccessDialog() {
        // The success dialog is not stored in alertDialog, so it stays visible after this fragment
        // closes.
        ACDialogHelper.showSuccessDialog(
            requireActivity(),
            getString(R.string.general_success),
            getString(R.string.forgot_password_dialog_instruction_will_be_sent_to_email),
            object : ACDialog.OnDialogButtonPressed {
                // Nothing extra happens on the button; the success dialog simply serves as an
                // acknowledgement.
                override fun onClick(dialog: ACDialog) {
                }
            }).show()
    }
}
