/*
 * A registration step that collects an email, a password with its confirmation, a provider and an
 * optional referral code, and validates them. The shared `registration` LiveData for provider and
 * referral code drives the screen: edits write into the LiveData, and observers push values back
 * into the views and start a server-side referral check. Only one referral check runs at a time,
 * because assigning the request field cancels the previous call. `isFormComplete` checks the
 * fields in a fixed order, `saveValuesToUser` copies view values into the registration user, and
 * `restoreValuesFromUser` fills the views back in.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentRegistrationAccountDetailsBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut
import com.sytarex.a2go.main.common.extensions.setupScrollToViewOnFocusListener
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.common.extensions.showKeyboardIfPossible
import com.sytarex.a2go.main.common.views.ACEditText
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACProviderDTO
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import retrofit2.Call

class ACRegistrationAccountDetailsFragment : ACBaseRegistrationFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the `binding` getter throws outside
     * that window.
     */
    private var _binding: FragmentRegistrationAccountDetailsBinding? = null
    private val binding: FragmentRegistrationAccountDetailsBinding
        get() = _binding!!

    /**
     * Created on first use, so a user who never types a referral code never builds the client.
     */
    private val client by lazy { ACUserClient() }

    /* Replacing the request cancels the previous one */
    private var referralCheckRequest: Call<*>? = null
        set(value) {
            field?.cancel()
            field = value
        }
    /**
     * Reset to false at the start of every check and set true only by a successful response, so it
     * always refers to the latest code and provider. Both isFormComplete and saveValuesToUser read
     * it.
     */
    private var referralCodeIsValid = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegistrationAccountDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initKeyboardListener()
        initPasswordStrengthCheckers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding getter throws after this, so callbacks that arrive later must not touch the
        // views; the pending referral check is cancelled.
        referralCheckRequest = null
        _binding = null
    }

    private fun initUi() {
        /* Email */
        binding.emailEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        /* Passwords */
        binding.passwordEditText.editText.transformationMethod = PasswordTransformationMethod()
        binding.passwordEditText.setUpPasswordInput()
        binding.confirmPasswordEditText.setUpPasswordInput()
        binding.confirmPasswordEditText.editText.transformationMethod = PasswordTransformationMethod()

        /* Provider */
        binding.providerPicker.selectionMode = true
        // Starts from the shared LiveData, so a provider chosen earlier in the flow is shown
        // again; null leaves nothing selected.
        binding.providerPicker.selectedProvider = registration?.provider?.value
        // Picker changes go only into the LiveData; the observer below then updates the picker and
        // rechecks the referral code against the new provider.
        binding.providerPicker.onProviderChanged = {
            registration?.provider?.value = it
        }

        /* Referral */
        binding.referralCodeTextView.setOnClickListener {
            // The label fades out first; the edit text becomes visible and takes focus with the
            // keyboard only after its own fade-in finishes.
            binding.referralCodeTextView.fadeOut(millis = 200) {
                binding.referralCodeTextView.visibility = View.GONE
                binding.referralCodeEditText.visibility = View.VISIBLE
                binding.referralCodeEditText.fadeIn(200) {
                    binding.referralCodeEditText.requestFocus()
                    binding.referralCodeEditText.showKeyboardIfPossible()
                }
            }
        }
        // Each edit goes to the LiveData, whose observer then finds the field already matching and
        // runs the check.
        binding.referralCodeEditText.setOnTextChanged {
            registration?.referralCode?.value = it
        }

        /* LiveData observers */
        registration?.referralCode?.observe(viewLifecycleOwner) { referralCode ->
            if(referralCode.isNotBlank()) {
                forceShowReferralEditText()
            }
            // If the field already holds the value, the change came from typing, so the code is
            // checked. Otherwise the value came from elsewhere and only the field is updated in
            // this pass. For example, typing "ABCD1234" stores it, the observer sees equal text
            // and starts a request.
            when (binding.referralCodeEditText.text) {
                referralCode -> checkReferralCodeIfNeeded(referralCode)
                else -> binding.referralCodeEditText.setText(referralCode)
            }
        }
        // Validity depends on the provider id, so a provider change re-runs the check for the
        // current code.
        registration?.provider?.observe(viewLifecycleOwner) {
            binding.providerPicker.selectedProvider = it
            registration?.referralCode?.value?.let { referralCode ->
                checkReferralCodeIfNeeded(referralCode)
            }
        }
    }

    private fun initKeyboardListener() {
        binding.scrollView.setupScrollToViewOnFocusListener(
            binding.confirmPasswordEditText,
            binding.nextButton
        )
    }

    private fun forceShowReferralEditText() {
        // Alpha is forced to 1 because the edit text may never have gone through the fade-in from
        // the label tap.
        binding.referralCodeEditText.alpha = 1f
        binding.referralCodeTextView.visibility = View.GONE
        binding.referralCodeEditText.visibility = View.VISIBLE
    }

    private fun checkReferralCodeIfNeeded(referralCode: String) {
        // Without a selected provider it returns before anything is reset or cancelled.
        val providerId = registration?.provider?.value?.id ?: return
        referralCodeIsValid = false
        // Eight characters is the threshold. With seven characters any pending request is
        // cancelled and the icon hidden; with eight a request is sent.
        when (referralCode.length >= 8) {
            true -> {
                // Assigning through the setter cancels any earlier check still in flight, so only
                // the newest code's answer is handled.
                referralCheckRequest = client.checkReferralCode(referralCode, providerId, object : EmptyResponseHandler {
                    override fun onSuccess() {
                        forceShowReferralEditText()
                        referralCodeIsValid = true
                        binding.iconImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_alert_success))
                        binding.iconImageView.setOnClickListener(null)
                        binding.iconImageView.fadeIn(200)
                    }

                    override fun onFailure(error: ACError) {
                        // Cancelled calls come from a newer check or from onDestroyView, so they
                        // show nothing and leave the validity flag false.
                        if (error.requestCanceled) return
                        forceShowReferralEditText()
                        binding.iconImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error))
                        // Tapping the error icon clears the code. Through the text listener this
                        // stores "" and takes the short-code branch, which hides the icon.
                        binding.iconImageView.setOnClickListener { binding.referralCodeEditText.setText("") }
                        binding.containerReferral.shake()
                        binding.iconImageView.fadeIn(200)
                    }
                })
            }
            false -> {
                // Clearing the request cancels a check still in flight, so a late success cannot
                // mark a shortened code valid.
                referralCheckRequest = null
                binding.iconImageView.fadeOut(100)
            }
        }
    }

    private fun initPasswordStrengthCheckers() {
        setUpPasswordStrengthChecker(binding.passwordEditText, binding.passwordStrengthView)
        setUpPasswordStrengthChecker(binding.confirmPasswordEditText, binding.confirmPasswordStrengthView)
    }

    private fun setUpPasswordStrengthChecker(editText: ACEditText, passwordStrengthView: View) {
        editText.setOnTextChanged { password ->
            val strength = ACPasswordStrength.calculateStrength(password)
            // Animates the width change of the strength bar set below.
            TransitionManager.beginDelayedTransition(editText)
            passwordStrengthView.setBackgroundColor(ContextCompat.getColor(requireContext(), strength.colorRes))
            // The bar's width is the edit text's width times the strength multiplier. For example,
            // an 800 px field with a multiplier of 0.5 gives a 400 px bar. This needs
            // RelativeLayout params or the cast throws.
            passwordStrengthView.layoutParams = ((passwordStrengthView.layoutParams as RelativeLayout.LayoutParams).also {
                it.width = (editText.width * strength.strengthMeterMultiplier).toInt()
            })
        }
    }

    /**
     * The first failing rule shows its toast and returns false, so the user sees one problem at a
     * time.
     */
    override fun isFormComplete(): Boolean = when {
        binding.emailEditText.isEmpty() -> {
            Toast.makeText(context, R.string.register_account_enter_email, Toast.LENGTH_SHORT).show()
            false
        }
        Patterns.EMAIL_ADDRESS.matcher(binding.emailEditText.text as CharSequence).matches().not() -> {
            Toast.makeText(context, R.string.register_account_error_invalid_email, Toast.LENGTH_SHORT).show()
            false
        }
        binding.passwordEditText.isEmpty() -> {
            Toast.makeText(context, R.string.register_account_enter_password, Toast.LENGTH_SHORT).show()
            false
        }
        // Elvis binds tighter than `<`, so this reads as (length or 0) < 8.
        binding.passwordEditText.text?.length ?: 0 < 8 -> {
            Toast.makeText(context, R.string.register_account_error_password_too_short, Toast.LENGTH_SHORT).show()
            false
        }
        ACPasswordStrength.calculateStrength(binding.passwordEditText.text!!) == ACPasswordStrength.WEAK -> {
            Toast.makeText(context, R.string.register_account_error_weak_password, Toast.LENGTH_SHORT).show()
            false
        }
        binding.confirmPasswordEditText.isEmpty() -> {
            Toast.makeText(context, R.string.register_account_error_enter_confirm_password, Toast.LENGTH_SHORT).show()
            false
        }
        // Compared with equals, so matching contents pass even when the text objects differ.
        binding.confirmPasswordEditText.text != binding.passwordEditText.text -> {
            Toast.makeText(context, R.string.register_account_error_passwords_dont_match, Toast.LENGTH_SHORT).show()
            false
        }
        // Lengths 1–7 are rejected; an empty code passes because the referral code is optional.
        binding.referralCodeEditText.text?.length ?: 0 in 1..7 -> {
            Toast.makeText(context, R.string.register_account_error_short_referral_code, Toast.LENGTH_SHORT).show()
            false
        }
        // A code of eight or more characters that has not been confirmed, whether still pending or
        // rejected, blocks the step with a shake and no toast.
        referralCodeIsValid.not() &&
        binding.referralCodeEditText.text?.isNotEmpty() ?: false -> {
            binding.containerReferral.shake()
            false
        }
        else -> {
            true
        }
    }

    override fun saveValuesToUser() {
        // The provider is saved only when one is selected; otherwise providerData is left
        // unchanged.
        binding.providerPicker.selectedProvider?.let { provider ->
            registration?.user?.providerData = ACProviderDTO(provider.id)
        }
        registration?.user?.email = binding.emailEditText.text
        registration?.user?.password = binding.passwordEditText.text
        // Only a confirmed code is written back here. An unconfirmed one cannot reach this point
        // through isFormComplete unless it is empty.
        if(referralCodeIsValid) {
            registration?.referralCode?.value = binding.referralCodeEditText.text
        }
    }

    override fun restoreValuesFromUser() {
        binding.emailEditText.setText(registration?.user?.email)
        binding.passwordEditText.setText(registration?.user?.password)
        // The confirmation is filled with the stored password, so returning to this step passes
        // the match check without retyping.
        binding.confirmPasswordEditText.setText(registration?.user?.password)
        binding.referralCodeEditText.setText(registration?.referralCode?.value)
    }

    override fun onStepFinished() {
        registration?.setPersonalDetailsFragment()
    }

}
