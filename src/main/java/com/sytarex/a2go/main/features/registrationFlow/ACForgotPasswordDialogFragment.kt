/*
 * Collects an email and asks ACUserClient to send password-reset instructions, passing the id of
 * an optional ACProvider. getInstance stores the email and provider as arguments; onCreate reads
 * the provider back and onCreateView pre-fills the email and wires the reset button. A press shows
 * a loading dialog and calls forgotPassword. Success closes this fragment and shows a success
 * dialog, while failure swaps the loading dialog for an error dialog.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentForgotPasswordDialogBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACProvider

/**
 * A dialog fragment to reset the password
 */

class ACForgotPasswordDialogFragment : DialogFragment() {

    companion object {
        const val ARG_PROVIDER = "argProvider"
        const val ARG_EMAIL = "argEmail"

        // Used to instantiate ACForgotPasswordDialogFragment
        fun getInstance(email: String?, provider: ACProvider?) : ACForgotPasswordDialogFragment {
            val instance = ACForgotPasswordDialogFragment()
            val args = Bundle().apply {
                putString(ARG_EMAIL, email)
                putSerializable(ARG_PROVIDER, provider)
            }
            instance.arguments = args
            return instance
        }
    }

    // Binding
    private var _binding: FragmentForgotPasswordDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    // Other vars
    private val userClient = ACUserClient()
    private var provider : ACProvider? = null
    /**
     * Assigning a new dialog dismisses the previous one, so the error dialog replaces the loading
     * dialog instead of stacking on it.
     */
    private var alertDialog : ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the argument is absent, so forgotPassword then receives a
        // null provider id.
        this.provider = arguments?.getSerializable(ARG_PROVIDER) as? ACProvider
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentForgotPasswordDialogBinding.inflate(layoutInflater)

        // A missing or empty email leaves the field blank.
        arguments?.getString(ARG_EMAIL)?.let { emailString ->
            if (emailString.isNotEmpty()) {
                binding.emailEditText.setText(emailString)
            }
        }

        binding.resetPasswordButton.setOnClickListener {
            // The text is sent exactly as typed; it is not trimmed or checked here.
            val email = binding.emailEditText.text.toString()
            resetPassword(email)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any loading or error dialog so it does not outlive this fragment's view.
        alertDialog?.dismiss()
        _binding = null
    }

    private fun resetPassword(email: String) {
        alertDialog = ACDialogHelper.showLoadingDialog(requireActivity(), "")

        userClient.forgotPassword(email, this.provider?.id, object: EmptyResponseHandler {
            override fun onSuccess() {
                // The reply can arrive after the fragment is detached, and requireActivity would
                // then throw, so both callbacks check isAdded first.
                if (isAdded) {
                    // Dismissing the fragment leads to onDestroyView, which closes the loading
                    // dialog.
                    dismiss()
                    showSuccessDialog()
                }
            }

            override fun onFailure(error: ACError) {

                if (isAdded) {
                    alertDialog = ACDialogHelper.showErrorDialog(requireActivity(), error)
                }
            }
        })
    }

    private fun showSuccessDialog() {
        val title = this.getString(R.string.general_success)
        val message = this.getString(R.string.forgot_password_dialog_instruction_will_be_sent_to_email)
        ACDialogHelper.showSuccessDialog(requireActivity(), title, message, object : ACDialog.OnDialogButtonPressed {
            override fun onClick(dialog: ACDialog) {}
        }).show()
    }
}
