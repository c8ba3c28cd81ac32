/*
 * Hosts the passcode and biometric authentication flow, which is launched for a result. getIntent
 * packs the input type, an optional message and a tracked view, and the getters read them back
 * when onCreate picks the first fragment. For CHECK_PASSCODE it opens the biometric fragment if
 * the device can authenticate biometrically, and passcode entry otherwise; any other type starts
 * passcode creation. Child fragments report back through AuthenticationListener or call the public
 * show methods, each of which replaces the fragment in the single container.
 * onAuthenticationFinished hands the outcome and the type back to the caller and closes the
 * activity.
 */
package com.sytarex.a2go.main.features.passcodeProtection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityAuthenticationBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACAuthenticationActivity : AppCompatActivity(), AuthenticationListener {

    private lateinit var binding: ActivityAuthenticationBinding
    override var previouslyEnteredPasscode: String = ""
    /**
     * Starts as true; only the pre-Q branch of supportsBiometrics overwrites it.
     */
    override var isBiometricAvailable = true

    /**
     * Read from the launching intent on every access; the non-null cast relies on the activity
     * having been started through getIntent.
     */
    private val passcodeType: PasscodeInputType
        get() = intent.extras?.getSerializable(ARG_PASSCODE_TYPE) as PasscodeInputType

    private val message: String?
        get() = intent.extras?.getString(ARG_EXTRA_MESSAGE)

    private val trackingView: ACTrackedView
        get() = intent.extras?.getSerializable(ARG_ANALYTICS_TRACKING_VIEW) as ACTrackedView

    companion object {
        /**
         * Builds the launch intent whose three extras the getters above read back; a null message
         * is stored as a null extra.
         */
        fun getIntent(
            activity: Activity, passcodeType: PasscodeInputType, trackingView: ACTrackedView, message: String? = null
        ) = Intent(activity, ACAuthenticationActivity::class.java).apply {
            putExtra(ARG_PASSCODE_TYPE, passcodeType)
            putExtra(ARG_EXTRA_MESSAGE, message)
            putExtra(ARG_ANALYTICS_TRACKING_VIEW, trackingView)
        }

        const val ARG_PASSCODE_TYPE = "passcodeType"
        const val ARG_EXTRA_MESSAGE = "message"
        const val ARG_ANALYTICS_TRACKING_VIEW = "trackingView"
        const val ARG_IS_AUTHENTICATED = "isAuthenticated"
        const val REQUEST_CODE = 99
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied first and the result is then wrapped by ViewPump, so views
        // inflated here see both the chosen locale and ViewPump's inflation hooks.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the app's chosen locale, since a system configuration change can reset it.
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusNavigationBar(window)
        binding = ActivityAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        showInitialFragment()
        // Reports the passcode screen together with the tracked view the caller supplied in the
        // intent.
        ACTracking.trackViewOpenEvent(
            ACTrackedView.PasscodeAuthentication,
            trackingView
        )
    }

    override fun onBackPressed() {
        // Closes without calling setResult, so the caller gets RESULT_CANCELED instead of an
        // authentication outcome.
        finish()
    }

    override fun finish() {
        super.finish()
        // Only the check flow slides down on exit; the create flows keep the default transition.
        if (passcodeType == PasscodeInputType.CHECK_PASSCODE) overridePendingTransition(R.anim.no_animation, R.anim.exit_to_bottom)
    }

    override fun onAuthenticationFinished(isAuthenticated: Boolean) {
        // RESULT_OK is sent for both outcomes, so the caller must read ARG_IS_AUTHENTICATED to
        // tell success from failure, and the passcode type to know which flow ended.
        Intent().apply {
            putExtra(ARG_IS_AUTHENTICATED, isAuthenticated)
            putExtra(ARG_PASSCODE_TYPE, passcodeType)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes like back, with no result set; the call to super still
        // decides the return value.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun showInitialFragment() {
        when (passcodeType) {
            PasscodeInputType.CHECK_PASSCODE -> {
                if (supportsBiometrics()) showBiometricFragment() else showCheckPasscodeFragment()
            }
            else -> showCreatePasscodeFragment()
        }
    }

    /**
     * Unlike the other show methods, the repeat screen reports to the given listener instead of
     * this activity, and it always plays the forward animation.
     */
    fun showRepeatPasscode(authenticationListener: AuthenticationListener?) {
        val transaction = supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            replace(
                binding.container.id,
                ACEnterPasscodeFragment.getInstance(
                    PasscodeInputType.REPEAT_PASSCODE, null,
                    authenticationListener
                )
            )
        }
        transaction.commit()
    }

    fun showCheckPasscodeFragment(shouldAnimate: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction().apply {
            // The forward direction (enter from right) is used when the biometric screen falls
            // back to passcode entry.
            if (shouldAnimate) setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            replace(
                binding.container.id,
                ACEnterPasscodeFragment.getInstance(
                    PasscodeInputType.CHECK_PASSCODE, message, this@ACAuthenticationActivity
                )
            )
        }
        transaction.commit()
    }

    fun showBiometricFragment(shouldAnimate: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction().apply {
            // Uses the reverse direction, so switching to biometrics looks like a step back.
            if (shouldAnimate) setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left
            )
            replace(binding.container.id, ACBiometricAuthFragment.getInstance(this@ACAuthenticationActivity))
        }
        transaction.commit()
    }

    fun showCreatePasscodeFragment(message: String? = null, shouldAnimate: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction().apply {
            if (shouldAnimate) setCustomAnimations(
                R.anim.enter_from_left, R.anim.exit_to_right,
                R.anim.enter_from_right, R.anim.exit_to_left
            )
            replace(
                binding.container.id,
                ACEnterPasscodeFragment.getInstance(
                    PasscodeInputType.CREATE_PASSCODE, message, this@ACAuthenticationActivity
                )
            )
        }
        transaction.commit()
    }

    /**
     * Checks if the device supports biometric authentication
     */
    private fun supportsBiometrics(): Boolean {
        // Below Q, FingerprintManager must report both a sensor and at least one enrolled
        // fingerprint; for example, a sensor with no enrolled finger gives false and leads to
        // passcode entry.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val fingerprintManager = (getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager)
            isBiometricAvailable = fingerprintManager?.isHardwareDetected == true &&
                    fingerprintManager.hasEnrolledFingerprints() == true
            isBiometricAvailable
        } else {
            val biometricManager = getSystemService(BiometricManager::class.java)
            // From Q on, only BIOMETRIC_SUCCESS counts; a null manager, or codes such as no
            // hardware or nothing enrolled, give false.
            when (biometricManager?.canAuthenticate()) {
                BiometricManager.BIOMETRIC_SUCCESS -> true
                else -> false
            }
        }
    }
}
