/*
 * Shows a fingerprint screen and, each time the fragment resumes, builds and opens a system
 * BiometricPrompt; the prompt is cancelled on pause. A successful scan plays a short icon
 * animation and then reports isAuthenticated = true to the listener passed to getInstance. Errors
 * other than the cancel codes, and a tap on the passcode text, switch to the host's passcode check
 * screen, so the host must be ACAuthenticationActivity.
 */
package com.sytarex.a2go.main.features.passcodeProtection

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentBiometricBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut

class ACBiometricAuthFragment : Fragment() {

    private var _binding: FragmentBiometricBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Set only through getInstance, as a plain field rather than a fragment argument.
     */
    private var authenticationListener: AuthenticationListener? = null
    private var biometricPrompt: BiometricPrompt? = null
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * The cast runs on first use, so the fragment must already be attached to an
     * ACAuthenticationActivity at that point.
     */
    private val authenticationActivity: ACAuthenticationActivity by lazy { activity as ACAuthenticationActivity }

    companion object {
        fun getInstance(authenticationListener: AuthenticationListener): ACBiometricAuthFragment {
            return ACBiometricAuthFragment().apply {
                this.authenticationListener = authenticationListener
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBiometricBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnClickListener()
    }

    override fun onResume() {
        super.onResume()
        tryToDisplayBiometricPrompt()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses a pending system prompt when the fragment leaves the foreground; onResume
        // builds a new one.
        biometricPrompt?.cancelAuthentication()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initOnClickListener() {
        binding.passcodeMessageTextView.setOnClickListener {
            showCheckPasscodeFragment()
        }
        binding.fingerprintImageView.setOnClickListener {
            // Lets the user reopen the prompt after dismissing it; this does nothing until the
            // posted setup has created the prompt.
            authenticate()
        }
    }

    internal fun showCheckPasscodeFragment() {
        // Cancels first so the system dialog does not stay over the passcode screen.
        biometricPrompt?.cancelAuthentication()
        authenticationActivity.showCheckPasscodeFragment(shouldAnimate = true)
    }

    private fun tryToDisplayBiometricPrompt() {
        // Posting to the main looper runs the setup after onResume returns, and it builds a new
        // prompt and callback on every resume.
        Handler().post {
            val fragmentActivity = activity as FragmentActivity
            // Callbacks run on the main thread, so the fallback to passcode entry may swap
            // fragments directly.
            val executor = ContextCompat.getMainExecutor(fragmentActivity)
            val callback = object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // The executor already delivers callbacks on the main thread; the safe call
                    // skips the update if the fragment is detached.
                    activity?.runOnUiThread { authenticationSuccessful() }
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // For example, ERROR_USER_CANCELED or the negative button leaves the user on
                    // the fingerprint screen, while any other code, such as a lockout, switches to
                    // passcode entry.
                    val shouldPrintOnScreen = (errorCode in listOf(
                        BiometricPrompt.ERROR_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_USER_CANCELED
                    )).not()
                    if (shouldPrintOnScreen) showCheckPasscodeFragment()
                }
            }
            biometricPrompt = BiometricPrompt(fragmentActivity, executor, callback)
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_title))
                .setSubtitle(getString(R.string.biometric_subtitle))
                .setDescription(getString(R.string.biometric_description))
                .setNegativeButtonText(getString(R.string.general_cancel))
                .build()
            authenticate()
        }
    }

    private fun authenticate() {
        // The safe call skips the whole call while the prompt is null, so the lateinit promptInfo
        // is never read before the setup assigns it.
        biometricPrompt?.authenticate(promptInfo)
    }

    fun authenticationSuccessful() {
        binding.successImageView.visibility = View.VISIBLE
        // Each fade takes 100 ms, and the listener is notified only after both finish, so the
        // success icon shows before the host closes.
        binding.fingerprintImageView.fadeOut(100) {
            binding.successImageView.fadeIn(100) {
                authenticationListener?.onAuthenticationFinished(isAuthenticated = true)
            }
        }
    }
}
