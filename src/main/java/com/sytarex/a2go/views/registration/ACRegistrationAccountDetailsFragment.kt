/*
 * Runs the account-details step of registration: it collects email, password with confirmation,
 * provider and an optional referral code, and copies them into the shared registration holder.
 * Typing in the referral field writes to the observable registration.referralCode, whose observer
 * keeps the field in step and asks the server to check the code. A provider change re-runs that
 * check because the check depends on the provider id. Each password field redraws a strength bar
 * on every keystroke. isFormComplete gates the step, saveValuesToUser and restoreValuesFromUser
 * copy values between the fields and registration.user, and onStepFinished moves on to personal
 * details.
 */
package com.sytarex.a2go.views.registration

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut
import com.sytarex.a2go.extensions.shake
import com.sytarex.a2go.extensions.showKeyboardIfPossible
import com.sytarex.a2go.helpers.ACPasswordStrength
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACProviderDTO
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.views.customViews.ACEditText
import kotlinx.android.synthetic.main.fragment_registration_account_details.view.*
import retrofit2.Call

class ACRegistrationAccountDetailsFragment : ACBaseRegistrationFragment() {

    // Referral code needs to be additionally verified
    private var referralCheckRequest: Call<*>? = null
        set(value) {
            // Assigning a new request cancels the one still in flight, so only the latest check
            // can change the icon; a cancelled call comes back through onFailure with
            // requestCanceled set and is ignored there.
            field?.cancel()
            field = value
        }
    /**
     * Set to true only by a successful server check and reset at the start of each new check;
     * isFormComplete and saveValuesToUser both read it.
     */
    private var referralCodeIsValid = false

    private val client: ACUserClient by lazy {
        ACUserClient()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_registration_account_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initPasswordStrengthCheckers()
    }

    //region UI
    private fun initUi() {
        // The custom field wraps an inner EditText with id editText, so input type and password
        // masking are applied to that inner view.
        view?.emailEditText!!.findViewById<EditText>(R.id.editText).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        view?.passwordEditText!!.findViewById<EditText>(R.id.editText).transformationMethod =
            PasswordTransformationMethod()
        view?.passwordEditText!!.setUpPasswordInput()
        view?.confirmPasswordEditText!!.setUpPasswordInput()
        view?.confirmPasswordEditText!!.findViewById<EditText>(R.id.editText).transformationMethod =
            PasswordTransformationMethod()

        view?.providerPicker!!.isSelectionMode = true
        // The picker starts from the current provider, and a pick is written back to registration,
        // whose observer below sets the picker again and re-checks the referral code.
        view?.providerPicker!!.selectedProvider = registration?.provider?.value
        view?.providerPicker!!.setOnProviderChanged {
            registration?.provider?.setValue(it)
        }
        // Tapping the label fades it out over 200 ms and fades the input in; focus and keyboard
        // are requested only after the fade-in ends.
        view?.referralCodeTextView!!.setOnClickListener {
            view?.referralCodeTextView!!.fadeOut(200) {
                view?.referralCodeTextView!!.visibility = View.GONE
                view?.referralCodeEditText!!.visibility = View.VISIBLE
                view?.referralCodeEditText!!.fadeIn(200) {
                    view?.referralCodeEditText!!.requestFocus()
                    view?.referralCodeEditText!!.showKeyboardIfPossible()
                }
            }
        }


        view?.referralCodeEditText!!.setOnTextChanged {
            registration?.referralCode?.setValue(it)
        }
        registration?.referralCode?.observe(
            viewLifecycleOwner, {
                // A non-blank value, such as one restored from registration, reveals the input at
                // once without the tap animation.
                if (it.isNotBlank()) {
                    forceShowReferralEditText()
                }
                // When the field text differs from the stored value, the value is written into the
                // field and this emission stops without a check; when they already match, as after
                // typing, the check runs.
                if (view?.referralCodeEditText?.text != it) {
                    view?.referralCodeEditText?.setText(it)
                    return@observe
                }
                checkReferralCodeIfNeeded(it)
            }
        )
        registration?.provider?.observe(
            viewLifecycleOwner, { provider ->
                view?.providerPicker?.selectedProvider = provider
                // Validity is tied to the provider id, so a code that was accepted under one
                // provider is checked again after a switch.
                registration?.referralCode?.value?.let { checkReferralCodeIfNeeded(it) }
            }
        )
    }

    /**
     * Alpha is forced to 1 because this path can run without the fade-in ever having played.
     */
    private fun forceShowReferralEditText() {
        view?.referralCodeEditText?.alpha = 1f
        view?.referralCodeTextView?.visibility = View.GONE
        view?.referralCodeEditText?.visibility = View.VISIBLE
    }

    private fun checkReferralCodeIfNeeded(referralCode: String) {
        // With no provider chosen, nothing is sent and referralCodeIsValid keeps its previous
        // value, because the return happens before the reset.
        val providerId = registration?.provider?.value?.id ?: return

        referralCodeIsValid = false
        // Codes shorter than 8 characters, for example a 7-character "ABC1234", are not sent; the
        // pending request is cancelled through the setter and the icon fades out. This matches the
        // 1..7 length rule in isFormComplete.
        if (referralCode.length >= 8) {
            referralCheckRequest = client.checkReferralCode(
                referralCode, providerId,
                object : EmptyResponseHandler {
                    override fun onSuccess() {
                        forceShowReferralEditText()
                        referralCodeIsValid = true
                        view?.iconImageView?.setImageDrawable(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_alert_success)
                        )
                        view?.iconImageView?.setOnClickListener(null)
                        view?.iconImageView?.fadeIn(200)
                    }

                    override fun onFailure(error: ACError) {
                        // A superseded check was cancelled on purpose, so it must not show an
                        // error for a code the user has already changed.
                        if (error.requestCanceled)
                            return
                        forceShowReferralEditText()
                        view?.iconImageView?.setImageDrawable(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                        )
                        // Clicking the error icon clears the input; the text listener then stores
                        // the empty code and the next check takes the short-code branch.
                        view?.iconImageView?.setOnClickListener {
                            view?.referralCodeEditText!!.setText("")
                        }
                        view?.containerReferral?.shake()
                        view?.iconImageView?.fadeIn(200)
                    }
                }
            )
        } else {
            referralCheckRequest = null
            view?.iconImageView!!.fadeOut(100)
        }
    }
    //endregion

    //region Password strength
    private fun initPasswordStrengthCheckers() {
        setUpPasswordStrengthChecker(view?.passwordEditText!!, view?.passwordStrengthView!!)
        setUpPasswordStrengthChecker(view?.confirmPasswordEditText!!, view?.confirmPasswordStrengthView!!)
    }

    private fun setUpPasswordStrengthChecker(editText: ACEditText, passwordStrengthView: View) {
        editText.setOnTextChanged {
            // Strength is recomputed on every change, and the delayed transition animates the
            // bar's colour and width change inside the field.
            val strength = ACPasswordStrength.calculateStrength(it)
            TransitionManager.beginDelayedTransition(editText)
            passwordStrengthView.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    strength.colorRes
                )
            )
            passwordStrengthView.layoutParams =
                (passwordStrengthView.layoutParams as RelativeLayout.LayoutParams).apply {
                    // The bar width is a fraction of the field width, for example a multiplier of
                    // 0.5 on a 600 px field gives 300 px.
                    width = (strength.strengthMeterMultiplier * editText.width).toInt()
                }
        }
    }
    //endregion

    override fun isFormComplete(): Boolean {
        // Checks run in a fixed order and the first failure shows a single toast and returns
        // false, so the user fixes one problem at a time.
        if (view?.emailEditText!!.isEmpty()) {
            Toast.makeText(context, R.string.register_account_enter_email, Toast.LENGTH_SHORT).show()
            return false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(view!!.emailEditText.text!!)
                .matches()
        ) {
            Toast.makeText(context, R.string.register_account_error_invalid_email, Toast.LENGTH_SHORT).show()
            return false
        } else if (view?.passwordEditText!!.isEmpty()) {
            Toast.makeText(context, R.string.register_account_enter_password, Toast.LENGTH_SHORT).show()
            return false
        } else if ((view?.passwordEditText?.text?.length ?: 0) < 8) {
            Toast.makeText(context, R.string.register_account_error_password_too_short, Toast.LENGTH_SHORT).show()
            return false
        } else if (ACPasswordStrength.calculateStrength(view?.passwordEditText!!.text!!) == ACPasswordStrength.WEAK) {
            Toast.makeText(context, R.string.register_account_error_weak_password, Toast.LENGTH_SHORT).show()
            return false
        } else if (view?.confirmPasswordEditText!!.isEmpty()) {
            Toast.makeText(context, R.string.register_account_error_enter_confirm_password, Toast.LENGTH_SHORT).show()
            return false
        } else if (view?.confirmPasswordEditText?.text != view?.passwordEditText?.text) {
            Toast.makeText(context, R.string.register_account_error_passwords_dont_match, Toast.LENGTH_SHORT).show()
            return false
        } else if (view?.referralCodeEditText!!.text?.length in 1..7) {
            Toast.makeText(context, R.string.register_account_error_short_referral_code, Toast.LENGTH_SHORT).show()
            return false
        } else if (!referralCodeIsValid
            && (view?.referralCodeEditText!!.text?.length ?: 0) > 0
        ) {
            view?.containerReferral!!.shake()
            return false
        }
        return true
    }

    override fun saveValuesToUser() {
        // The provider id comes straight from the picker's current selection.
        registration?.user?.providerData =
            ACProviderDTO(view?.providerPicker!!.selectedProvider!!.id)
        registration?.user?.email = view?.emailEditText!!.text
        registration?.user?.password = view?.passwordEditText!!.text
        // The referral code is stored only after the server has accepted it.
        if (referralCodeIsValid) {
            registration?.referralCode?.value = view?.referralCodeEditText!!.text
        }
    }

    override fun restoreValuesFromUser() {
        view?.emailEditText!!.setText(registration?.user?.email)
        view?.passwordEditText!!.setText(registration?.user?.password)
        // Only one password is stored, so the confirm field is refilled with it and a restored
        // form passes the match check.
        view?.confirmPasswordEditText!!.setText(registration?.user?.password)
        view?.referralCodeEditText!!.setText(registration?.referralCode?.value)
    }

    override fun onStepFinished() {
        // Hands control to registration to open the personal-details step.
        registration?.setPersonalDetailsFragment()
    }
}
