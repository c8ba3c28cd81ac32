/*
 * Screen for changing a password: the three password fields are masked, and the new and confirm
 * fields drive live strength bars. Tapping the change button runs isFormComplete and then calls
 * ACUserClient.changePassword with the activity as its response handler. A loading dialog shows
 * while the request runs, and onSuccess or onFailure replaces it through the alertDialog setter,
 * which dismisses the dialog held before. That field is the only shared state, so at most one
 * dialog opened here stays referenced at a time.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityChangePasswordBinding
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.common.views.ACEditText
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper

class ACChangePasswordActivity : ACBaseActivity(), EmptyResponseHandler {

    companion object {
        fun createIntent(context: Context) =
            Intent(context, ACChangePasswordActivity::class.java)
    }

    private lateinit var binding: ActivityChangePasswordBinding
    /**
     * Created on first use, which is the first changePassword call that passes validation.
     */
    private val userClient: ACUserClient by lazy { ACUserClient() }
    private var alertDialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Checks the rules in a fixed order and stops at the first failure, showing only that rule's
     * toast; e.g. a filled old password with new password "abc1234" (7 characters) fails the
     * length check and never reaches the strength or confirmation checks.
     */
    private fun isFormComplete(): Boolean {
        if (binding.oldPasswordEditText.isEmpty()) {
            Toast.makeText(baseContext,
                R.string.change_password_error_enter_old_password,
                Toast.LENGTH_SHORT).show()
            return false
        } else if (binding.newPasswordEditText.isEmpty()) {
            Toast.makeText(baseContext,
                R.string.change_password_error_enter_new_password,
                Toast.LENGTH_SHORT).show()
            return false
        } else if (binding.newPasswordEditText.text.toString().length < 8) {
            Toast.makeText(baseContext,
                R.string.change_password_error_password_too_short,
                Toast.LENGTH_SHORT).show()
            return false
        } else if (ACPasswordStrength.calculateStrength(binding.newPasswordEditText.text!!) == ACPasswordStrength.WEAK) {
            Toast.makeText(baseContext,
                R.string.change_password_error_weak_password,
                Toast.LENGTH_SHORT).show()
            return false
        } else if (binding.confirmNewPasswordEditText.isEmpty()) {
            Toast.makeText(baseContext,
                R.string.change_password_error_confirm_new_password,
                Toast.LENGTH_SHORT).show()
            return false
        } else if (binding.confirmNewPasswordEditText.text != binding.newPasswordEditText.text) {
            Toast.makeText(baseContext,
                R.string.change_password_error_new_passwords_dont_match,
                Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTransparentStatusNavigationBar(window)
        supportActionBar?.setTitle(R.string.change_password_title)
        initEditTexts()
        initOnClickListeners()
        initPasswordStrengthCheckers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still held so it does not outlive the activity's window.
        alertDialog?.dismiss()
    }

    override fun onSuccess() {
        alertDialog = ACDialogHelper.showSuccessDialog(
            this,
            getString(R.string.general_great),
            getString(R.string.change_password_success)
        )
        finishWithDelay()
    }

    override fun onFailure(error: ACError) {
        // Only the loading dialog is replaced; the fields keep their text, so the user can correct
        // them and tap again.
        alertDialog = ACDialogHelper.showErrorDialog(this, error)
    }

    private fun initPasswordStrengthCheckers() {
        setUpPasswordStrengthChecker(
            binding.newPasswordEditText,
            binding.passwordStrengthView
        )
        setUpPasswordStrengthChecker(
            binding.confirmNewPasswordEditText,
            binding.confirmPasswordStrengthView
        )

        // Clearing happens after the checkers are attached, so if setText reports the change, the
        // bars start at the strength of an empty password.
        binding.newPasswordEditText.setText("")
        binding.confirmNewPasswordEditText.setText("")
    }

    private fun setUpPasswordStrengthChecker(
        editText: ACEditText,
        passwordStrengthView: View
    ) {
        editText.setOnTextChanged {
            // Recomputed on every text change, for this field only; each field updates its own
            // bar.
            val passwordStrength = ACPasswordStrength.calculateStrength(it)
            TransitionManager.beginDelayedTransition(editText)

            passwordStrengthView.setBackgroundColor(
                ContextCompat.getColor(baseContext, passwordStrength.colorRes)
            )

            // The bar's width is the field's current pixel width scaled by the strength
            // multiplier; e.g. a 600 px field with a multiplier of 0.5 gives a 300 px bar. The
            // cast requires the bar to sit in a RelativeLayout.
            val lp = (passwordStrengthView.layoutParams as RelativeLayout.LayoutParams)
                .also {
                    it.width =
                        (editText.width *
                                passwordStrength.strengthMeterMultiplier).toInt()
                }
            // Reassigning layoutParams requests a new layout so the new width takes effect.
            passwordStrengthView.layoutParams = lp
        }
    }

    private fun initEditTexts() {
        // Each of the three fields masks its input and then gets ACEditText's password setup.
        binding.oldPasswordEditText.editText.transformationMethod = PasswordTransformationMethod()
        binding.oldPasswordEditText.setUpPasswordInput()

        binding.newPasswordEditText.editText.transformationMethod = PasswordTransformationMethod()
        binding.newPasswordEditText.setUpPasswordInput()

        binding.confirmNewPasswordEditText.editText.transformationMethod = PasswordTransformationMethod()
        binding.confirmNewPasswordEditText.setUpPasswordInput()
    }

    private fun initOnClickListeners() {
        binding.changePasswordButton.setOnClickListener {
            changePassword()
        }
    }

    private fun changePassword() {
        if (isFormComplete()) {
            // The loading dialog appears only after validation passes and stays until onSuccess or
            // onFailure swaps in the next dialog.
            alertDialog = ACDialogHelper.showLoadingDialog(this, null)
            // Only the old and new passwords are sent; the confirmation field is used just for
            // validation.
            userClient.changePassword(
                binding.oldPasswordEditText.text.toString(),
                binding.newPasswordEditText.text.toString(),
                this
            )
        }
    }
}
