/*
 * Runs the change-password screen: three masked password fields, live strength meters under the
 * new and confirmation fields, and a button that validates the form locally before sending the
 * request through ACUserClient. The activity is its own EmptyResponseHandler, so the result
 * arrives in onSuccess or onFailure. Every dialog goes through the alertDialog property, whose
 * setter dismisses the previous one, so the loading dialog closes when the success or error dialog
 * replaces it.
 */
package com.sytarex.a2go.views.activities

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACPasswordStrength
import com.sytarex.a2go.helpers.ACPasswordStrength.Companion.calculateStrength
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACEditText
import kotlinx.android.synthetic.main.activity_change_password.*

class ACChangePasswordActivity : ACBaseActivity(), EmptyResponseHandler {
    // Dismisses the previously shown dialog whenever a new one is assigned
    private var alertDialog: ACDialog? = null
        set(value) {
            // Dismissing before replacing keeps at most one dialog on screen; for example, the
            // loading dialog from changePassword closes when onSuccess assigns the success dialog.
            field?.dismiss()
            field = value
        }

    // region >> lazy vars
    private val userClient: ACUserClient by lazy { ACUserClient() }
    // endregion

    private fun isFormComplete(): Boolean {
        // Checks run in a fixed order and stop at the first failure, so only one toast is shown:
        // old password present, then new password present, long enough and not weak, then
        // confirmation present and matching.
        if (oldPasswordEditText.isEmpty()) {
            Toast.makeText(baseContext, R.string.change_password_error_enter_old_password, Toast.LENGTH_SHORT).show()
            return false
        }

        if (newPasswordEditText.isEmpty()) {
            Toast.makeText(baseContext, R.string.change_password_error_enter_new_password, Toast.LENGTH_SHORT).show()
            return false
        }

        // The minimum length is 8 characters: a 7-character password is rejected here, while an
        // 8-character one goes on to the strength check.
        if (newPasswordEditText.text.toString().length < 8) {
            Toast.makeText(baseContext, R.string.change_password_error_password_too_short, Toast.LENGTH_SHORT).show()
            return false
        }

        if(calculateStrength(newPasswordEditText.text!!) == ACPasswordStrength.WEAK) {
            Toast.makeText(baseContext, R.string.change_password_error_weak_password, Toast.LENGTH_SHORT).show()
            return false
        }

        if (confirmNewPasswordEditText.isEmpty()) {
            Toast.makeText(baseContext, R.string.change_password_error_confirm_new_password, Toast.LENGTH_SHORT).show()
            return false
        }

        if (confirmNewPasswordEditText.text != newPasswordEditText.text) {
            Toast.makeText(baseContext, R.string.change_password_error_new_passwords_dont_match, Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        window.setTransparentStatusNavigationBar()
        supportActionBar?.setTitle(R.string.change_password_title)

        initEditTexts()
        initOnClickListeners()
        initPasswordStrengthCheckers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the current dialog so it is not left attached to the destroyed activity.
        alertDialog?.dismiss()
    }

    // region >> EmptyResponseHandler methods
    override fun onSuccess() {
        alertDialog = ACDialogHelper.showSuccessDialog(this, getString(R.string.general_great), getString(R.string.change_password_success))
        finishWithDelay()
    }

    override fun onFailure(error: ACError) {
        alertDialog = ACDialogHelper.showErrorDialog(this, error)
    }
    // endregion

    // region >> helping methods
    private fun initPasswordStrengthCheckers() {
        // Each field drives its own meter, so the confirmation meter reflects the confirmation
        // text's strength, not whether it matches.
        setUpPasswordStrengthChecker(
            findViewById(R.id.newPasswordEditText),
            findViewById(R.id.passwordStrengthView)
        )

        setUpPasswordStrengthChecker(
            findViewById(R.id.confirmNewPasswordEditText),
            findViewById(R.id.confirmPasswordStrengthView)
        )

        newPasswordEditText.setText("")
        confirmNewPasswordEditText.setText("")
    }

    // On every text change the meter is recoloured and resized from the computed strength, and the
    // delayed transition on the field animates the change.
    private fun setUpPasswordStrengthChecker(editText: ACEditText, passwordStrengthView: View) {
        editText.setOnTextChanged {
            val strength = calculateStrength(it)

            TransitionManager.beginDelayedTransition(editText)
            passwordStrengthView.setBackgroundColor(ContextCompat.getColor(baseContext, strength.colorRes))
            val params = passwordStrengthView.layoutParams as RelativeLayout.LayoutParams
            // The meter width scales with the field's current width: a 600 px field with a
            // multiplier of 0.5 gives a 300 px meter.
            params.width = (editText.width * strength.strengthMeterMultiplier).toInt()
            passwordStrengthView.layoutParams = params
        }
    }

    private fun initEditTexts() {
        // The mask is set on the inner EditText found by R.id.editText inside each ACEditText, so
        // typed characters are hidden.
        oldPasswordEditText.findViewById<EditText>(R.id.editText).transformationMethod = PasswordTransformationMethod()
        oldPasswordEditText.setUpPasswordInput()
        newPasswordEditText.findViewById<EditText>(R.id.editText).transformationMethod = PasswordTransformationMethod()
        newPasswordEditText.setUpPasswordInput()
        confirmNewPasswordEditText.findViewById<EditText>(R.id.editText).transformationMethod = PasswordTransformationMethod()
        confirmNewPasswordEditText.setUpPasswordInput()
    }

    private fun initOnClickListeners() {
        changePasswordButton.setOnClickListener { changePassword() }
    }

    private fun changePassword() {
        // If validation fails, nothing is sent and no dialog appears; the toast from
        // isFormComplete is the only feedback.
        if (!isFormComplete()) return

        // The loading dialog stays up until onSuccess or onFailure assigns the next dialog, which
        // dismisses it through the setter.
        alertDialog = ACDialogHelper.showLoadingDialog(this, null)
        // Only the old and new passwords are sent, because the confirmation is checked locally.
        userClient.changePassword(
            oldPasswordEditText.text.toString(),
            newPasswordEditText.text.toString(),
            this
        )
    }
    // endregion
}
