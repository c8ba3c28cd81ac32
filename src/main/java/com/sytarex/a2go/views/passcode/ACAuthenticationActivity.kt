package com.sytarex.a2go.views.passcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Hosts the passcode and biometric fragments in R.id.container and returns the outcome to the
 * caller through setResult.
 */
class ACAuthenticationActivity : AppCompatActivity(), AuthenticationListener {
    override var previouslyEnteredPasscode: String = ""
    /**
     * Only supportsBiometrics writes this. On Q and later it returns its result without storing
     * it, so this keeps its initial true there.
     */
    override var isBiometricAvailable: Boolean = true
    /**
     * @return The current type of the passcode input.
     */
    private val passcodeType: PasscodeInputType
        get() = intent.extras?.getSerializable(ARG_PASSCODE_TYPE) as PasscodeInputType

    /**
     * @return The optional message passed with the intent.
     */
    private val message: String?
        get() = intent.extras?.getString(ARG_EXTRA_MESSAGE)

    override fun attachBaseContext(base: Context) {
        // The locale is applied first and the result is wrapped, so ViewPump inflates views with
        // the localized resources.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    /**
     * Apply changes because of the app locale
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applied after each configuration change so the app locale stays in effect over the
        // one in newConfig.
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window styling is set before setContentView so the content is laid out under the
        // transparent bars.
        setTransparentStatusNavigationBar(window)

        // Inflate the screen structure.
        setContentView(R.layout.activity_authentication)

        // Set up the toolbar.
        initToolbar()

        // Show the initial fragment.
        showInitialFragment()
    }

    /**
     * None of the transactions below are added to the back stack, so back always leaves the
     * activity. No result is set, so the caller gets RESULT_CANCELED.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun finish() {
        // overridePendingTransition must follow finish to apply to this exit. Only the check flow
        // slides out downward.
        super.finish()
        if (passcodeType == PasscodeInputType.CHECK_PASSCODE) {
            overridePendingTransition(R.anim.no_animation, R.anim.exit_to_bottom)
        }
    }

    /**
     * Called when the authentication is finished.
     */
    override fun onAuthenticationFinished(isAuthenticated: Boolean) {
        // Add the result boolean to the intent and finish the activity.
        Intent().apply {
            putExtra(ARG_IS_AUTHENTICATED, isAuthenticated)
            // The type is echoed back so one result handler can tell a create flow from a check
            // flow.
            putExtra(ARG_PASSCODE_TYPE, passcodeType)
        }.also {
            // RESULT_OK is used even when isAuthenticated is false; the boolean extra carries the
            // outcome. setResult must come before finish to be delivered.
            setResult(RESULT_OK, it)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // In case the home button has been pressed finish the current activity.
        if (item.itemId == android.R.id.home) {
            // Like back, this finishes without a result, and super is still called.
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Initializes the toolbar with its defaults.
     */
    private fun initToolbar() {
        // Apply the toolbar to the parent activity
        findViewById<Toolbar>(R.id.toolbar).apply { setSupportActionBar(this) }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Checks if the biometric fragment or a create or check fragment should be shown.
     *
     * This check is performed when the activity is created.
     */
    private fun showInitialFragment() {
        // Only the check flow offers biometrics. Every other type, including REPEAT_PASSCODE,
        // starts at the create fragment.
        if (passcodeType == PasscodeInputType.CHECK_PASSCODE) {
            if (supportsBiometrics()) showBiometricFragment() else showCheckPasscodeFragment()
        } else
            showCreatePasscodeFragment()
    }

    /**
     * Shows the input fragment to repeat a passcode input.
     */
    fun showRepeatPasscode(authenticationListener: AuthenticationListener) {
        // Replace the current fragment with the repeat passcode fragment and animate the transaction.
        supportFragmentManager.beginTransaction().run {
            // The order is enter, exit, popEnter, popExit. Moving forward slides in from the
            // right; the biometric and create screens use the mirrored order.
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            replace(
                findViewById<FrameLayout>(R.id.container).id,
                ACEnterPasscodeFragment.getInstance(
                    PasscodeInputType.REPEAT_PASSCODE,
                    null,
                    authenticationListener
                )
            )
        }.also {
            // commit is asynchronous, so the new fragment is not in place when this returns.
            it.commit()
        }
    }

    /**
     * Shows the input fragment to check a passcode input.
     */
    fun showCheckPasscodeFragment(shouldAnimate: Boolean = false) {
        // Replace the current fragment with the check passcode fragment and optionally animate the transaction.
        supportFragmentManager.beginTransaction().run {
            if (shouldAnimate) {
                setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }
            replace(
                findViewById<FrameLayout>(R.id.container).id,
                ACEnterPasscodeFragment.getInstance(
                    PasscodeInputType.CHECK_PASSCODE,
                    message = message,
                    authenticationListener = this@ACAuthenticationActivity
                )
            )
        }.also {
            it.commit()
        }
    }

    /**
     * Shows the biometric fragment.
     */
    fun showBiometricFragment(shouldAnimate: Boolean = false) {
        // Replace the current fragment with the biometric fragment and create an animation.
        supportFragmentManager.beginTransaction().run {
            if (shouldAnimate) {
                setCustomAnimations(
                    R.anim.enter_from_left,
                    R.anim.exit_to_right,
                    R.anim.enter_from_right,
                    R.anim.exit_to_left
                )
            }
            replace(
                findViewById<FrameLayout>(R.id.container).id,
                ACBiometricAuthFragment.getInstance(this@ACAuthenticationActivity)
            )
        }.also {
            it.commit()
        }
    }

    /**
     * Shows the input fragment to create a passcode input.
     */
    fun showCreatePasscodeFragment(message: String? = null, shouldAnimate: Boolean = false) {
        // Replace the current fragment with the create passcode fragment and optionally animate the transaction.
        supportFragmentManager.beginTransaction().run {
            if (shouldAnimate) {
                setCustomAnimations(
                    R.anim.enter_from_left,
                    R.anim.exit_to_right,
                    R.anim.enter_from_right,
                    R.anim.exit_to_left
                )
            }
            replace(
                findViewById<FrameLayout>(R.id.container).id,
                ACEnterPasscodeFragment.getInstance(
                    PasscodeInputType.CREATE_PASSCODE,
                    message,
                    authenticationListener = this@ACAuthenticationActivity
                )
            )
        }.also {
            it.commit()
        }
    }

    /**
     * @return true if the device can and should use biometrics; false otherwise
     */
    private fun supportsBiometrics(): Boolean {
        // Below M there is no fingerprint API, so biometrics are reported unavailable.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isBiometricAvailable = false
            isBiometricAvailable
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val biometricManager = getSystemService(BiometricManager::class.java)
                biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            } else {
                val fingerprintManager =
                    getSystemService(FINGERPRINT_SERVICE) as? FingerprintManager
                // A missing service, missing hardware or no enrolled fingerprint all give false.
                isBiometricAvailable = fingerprintManager?.run {
                    isHardwareDetected && hasEnrolledFingerprints()
                }
                    ?: false
                isBiometricAvailable
            }
        }
    }

    companion object {
        const val ARG_PASSCODE_TYPE = "passcodeType"
        const val ARG_EXTRA_MESSAGE = "message"
        const val ARG_IS_AUTHENTICATED = "isAuthenticated"

        const val REQUEST_CODE = 99

        /**
         * Constructs a new passcode authentication intent.
         *
         * @param activity The calling activity for the intent to start.
         * @param passcodeType The required input type which indicated what action needs to be performed.
         * @param message An optional message passed to the passcode input.
         *
         * @return The new passcode authentication intent.
         */
        fun getIntent(
            activity: Activity,
            passcodeType: PasscodeInputType,
            message: String? = null
        ): Intent {
            // PasscodeInputType is an enum, so it is stored as a Serializable. A null message is
            // stored as null and read back as null.
            return Intent(activity, ACAuthenticationActivity::class.java).apply {
                putExtra(ARG_PASSCODE_TYPE, passcodeType)
                putExtra(ARG_EXTRA_MESSAGE, message)
            }
        }
    }

}
