package com.sytarex.a2go.views.passcode

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut
import android.os.Looper
import java.util.concurrent.Executor

/**
 * This fragment handles everything regarding the biometrical authentication of the user.
 */
class ACBiometricAuthFragment : Fragment() {

    // The parent listener to react when the authentication is finished.
    var authenticationListener: AuthenticationListener? = null

    /**
     * Stays null until the posted block in tryToDisplayBiometricPrompt runs. Until then, cancel
     * and authenticate do nothing.
     */
    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Assigned in the same main-thread block right after biometricPrompt, so authenticate never
     * reads it uninitialized.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Throws on first use if the host is not ACAuthenticationActivity.
     */
    private val authenticationActivity: ACAuthenticationActivity by lazy { activity as ACAuthenticationActivity }

    /**
     * Inflate the biometric fragment layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_biometric, container, false)

    /**
     * Bind the onclick listener on the view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnClickListener()
    }

    /**
     * Call the biometric prompt to show on the resume.
     */
    override fun onResume() {
        super.onResume()
        tryToDisplayBiometricPrompt()
    }

    /**
     * Cancel the current authentication when the fragment will be paused.
     */
    override fun onPause() {
        super.onPause()
        biometricPrompt?.cancelAuthentication()
    }

    /**
     * Initialize the click listener for all of the possible tappable elements in this fragment.
     */
    private fun initOnClickListener() {
        // The !! calls rely on this running from onViewCreated, when view is set.
        view?.findViewById<TextView>(R.id.passcodeMessageTextView)!!.setOnClickListener { showCheckPasscodeFragment() }
        view?.findViewById<ImageView>(R.id.fingerprintImageView)!!.setOnClickListener { authenticate() }
    }

    /**
     * Shows the passcode authentication fragment.
     */
    internal fun showCheckPasscodeFragment() {
        // Cancelled first so the system prompt does not stay over the passcode screen.
        biometricPrompt?.cancelAuthentication()
        authenticationActivity.showCheckPasscodeFragment(true)
    }

    /**
     * Creates the biometric prompt and shows it to the user.
     */
    private fun tryToDisplayBiometricPrompt() {
        // Posted so the prompt is built after onResume returns. Each resume creates a new prompt
        // and executor.
        Handler().post {
            val executor = Executor { command -> Handler(Looper.getMainLooper()).post(command) }
            biometricPrompt = BiometricPrompt(
                activity as FragmentActivity,
                executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        // View work runs on the UI thread. It is skipped if the fragment is
                        // detached.
                        activity?.runOnUiThread { authenticationSuccessful() }
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // These codes come from the user dismissing the prompt or from
                        // cancellation. Any other error falls back to the passcode screen.
                        if ((errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON)
                            || (errorCode == BiometricPrompt.ERROR_USER_CANCELED)
                            || (errorCode == BiometricPrompt.ERROR_CANCELED)
                        ) {
                            // Do nothing, the user can tap the message to get to the passcode input
                        } else {
                            showCheckPasscodeFragment()
                        }
                    }
                }
            )

            // Create the info view on the prompt to display all necessary information to successfully pass the authentication.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_title))
                .setSubtitle(getString(R.string.biometric_subtitle))
                .setDescription(getString(R.string.biometric_description))
                .setNegativeButtonText(getString(R.string.general_cancel))
                .build()

            authenticate()
        }
    }

    /**
     * Authenticate the user with the biometric prompt that is shown to the user.
     */
    private fun authenticate() {
        biometricPrompt?.authenticate(promptInfo)
    }

    /**
     * Call the parent listeners authentication finished callback with a positive result.
     */
    fun authenticationSuccessful() {
        // The success image is made visible, then the fingerprint fades out over 100 ms and the
        // success image fades in over 100 ms. The listener is called after about 200 ms.
        view?.findViewById<ImageView>(R.id.successImageView)!!.apply { visibility = View.VISIBLE }
        view?.findViewById<View>(R.id.fingerprintImageView)!!.fadeOut(100L) {
            view?.findViewById<View>(R.id.successImageView)!!.fadeIn(100L) {
                authenticationListener?.onAuthenticationFinished(true)
            }
        }
    }

    companion object {
        fun getInstance(
            listener: AuthenticationListener
        ): ACBiometricAuthFragment {
            // The listener is set after construction, not passed through arguments.
            return ACBiometricAuthFragment().also { it.authenticationListener = listener }
        }
    }
}
