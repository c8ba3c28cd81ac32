/*
 * Shows the screen that waits for the user to confirm their email after registration. It detects
 * confirmation in two ways: a confirmation key arriving in the launching or a new intent, or
 * polling the server every five seconds while the activity is resumed. onResume posts the
 * self-rescheduling runnable, and onPause cancels both the queued post and the in-flight status
 * call, so polling runs only between those callbacks. A successful key confirmation and a positive
 * status response both end in emailConfirmed, which swaps the visible panel. Back, up and continue
 * all leave the screen, and continue may first open the package purchase flow.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityConfirmEmailBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.appPreferences.getIntent
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseFlowActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import retrofit2.Call

class ACConfirmEmailActivity : AppCompatActivity() {

    companion object {
        /**
         * Delay in milliseconds before the runnable posts itself again after each status check.
         */
        private const val POLLING_INTERVAL = 5000L

        fun createIntent(context: Context) = Intent(context, ACConfirmEmailActivity::class.java)
    }

    private lateinit var binding: ActivityConfirmEmailBinding
    /**
     * Last status call returned by the client, kept so stopCheckingEmailStatus can cancel it and
     * performEmailStatusCheck can decide whether to issue another.
     */
    private var emailCheckRequest: Call<*>? = null
    /**
     * Set from the first intent that carries a key; once non-null, later intents are no longer
     * parsed.
     */
    private var emailConfirmationKey: String? = null
    private val userClient: ACUserClient by lazy { ACUserClient() }
    private val handler by lazy { Handler() }
    /**
     * Lazy so that the same Runnable instance is both posted and passed to removeCallbacks; each
     * run fires a status check and reposts itself, looping until stopCheckingEmailStatus removes
     * it.
     */
    private val runnable by lazy {
        object : Runnable {
            override fun run() {
                performEmailStatusCheck()
                handler.postDelayed(this, POLLING_INTERVAL)
            }
        }
    }

    /**
     * The when covers every service type plus null, so a new service type must be handled here;
     * only car sharing and car rental lead to packages.
     */
    private val shouldOpenPackages
        get() = when (ACAppPreferences.currentService) {
            ACServiceType.CarSharing, ACServiceType.CarRental -> true
            ACServiceType.Delivery, ACServiceType.Courier -> false
            null -> false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusNavigationBar(window)
        binding = ActivityConfirmEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()
        initUi()

        // Handles a key in the launching intent; onResume runs after onCreate and starts polling.
        confirmEmailIfNecessary(intent)
    }

    override fun attachBaseContext(base: Context) {
        // The current locale is applied to the base context first, and the result is wrapped by
        // ViewPump, so inflated views get the chosen locale.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ACLocaleManager.applyCurrentLocale(this)
    }

    /**
     * Receives an intent re-delivered to an already open instance; it is ignored once a key has
     * been taken.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        confirmEmailIfNecessary(intent)
    }

    override fun onPause() {
        super.onPause()
        stopCheckingEmailStatus()
    }

    override fun onResume() {
        super.onResume()
        startCheckingEmailStatus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back and the toolbar up arrow both leave through redirectToMainActivity instead of returning
     * to the previous screen.
     */
    override fun onBackPressed() {
        redirectToMainActivity()
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.register_registration)
    }

    private fun initUi() {
        binding.progressBar.indeterminateDrawable.setColorFilterWithCompatibility(
            ContextCompat.getColor(baseContext, R.color.avant_green), PorterDuff.Mode.SRC_IN
        )

        // With no logged-in user both labels are set to null and show nothing.
        binding.emailTextView.text = ACLoginManager.currentUser?.email
        binding.emailTextViewConfirm.text = ACLoginManager.currentUser?.email

        binding.resendEmailTextView.setOnClickListener { resendConfirmationEmail() }
        binding.emailButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(Intent.createChooser(intent, getString(R.string.packages_email_confirmation_email_title)))
        }
        // The activity finishes in either case; the package purchase flow is started first only
        // when shouldOpenPackages is true.
        binding.continueButton.setOnClickListener {
            if (shouldOpenPackages) {
                startActivity(ACPackagePurchaseFlowActivity.createIntent(baseContext, true))
            }
            finish()
        }
    }

    private fun confirmEmailIfNecessary(intent: Intent?) {
        if (emailConfirmationKey == null) {
            emailConfirmationKey = getEmailConfirmationKeyFromIntent(intent)
            emailConfirmationKey?.let {
                // Cancels any pending poll and in-flight status call before the key is sent to the
                // server.
                stopCheckingEmailStatus()
                confirmEmail(it)
            }
        }
    }

    private fun confirmEmail(confirmationKey: String) {
        userClient.confirmEmail(confirmationKey, object : EmptyResponseHandler {
            override fun onSuccess() {
                emailConfirmed()
            }

            override fun onFailure(error: ACError) {
                // Skips the dialog when the activity is finishing, so it is not attached to a
                // screen that is going away.
                if (isFinishing) return

                ACDialogHelper.showErrorDialog(this@ACConfirmEmailActivity, error)
            }
        })
    }

    private fun getEmailConfirmationKeyFromIntent(intent: Intent?): String? {
        val data = intent?.data
        val query = data?.query
        query ?: return null

        // Splits the raw query on & and then =. For example, "key=ab12&lang=de" gives {key=ab12,
        // lang=de} and returns "ab12". A pair without = maps to null, a repeated name keeps its
        // last value, and an absent key yields null.
        return query.split("&").map { it.split("=") }.associate { it[0] to it.getOrNull(1) }["key"]
    }

    fun performEmailStatusCheck() {
        // Skip while a previous status request is still pending
        if (emailCheckRequest?.isExecuted != false) {
            // The guard is true when no call is stored yet (null != false) or the stored call
            // reports isExecuted true; only a stored call with isExecuted false suppresses a new
            // request. The UI changes only when the callback reports true.
            emailCheckRequest = userClient.loadUserEmailStatus { confirmed -> if (confirmed) emailConfirmed() }
        }
    }

    private fun emailConfirmed() {
        ACLoginManager.updateEmailConfirmationForCurrentUser()
        // Hides the waiting and resend panels and reveals the confirmation panel with a 700 ms
        // fade.
        binding.linearLayoutWaitingForEmail.visibility = View.GONE
        binding.linearLayoutResendEmail.visibility = View.GONE
        binding.linearLayoutConfirmationReceived.visibility = View.VISIBLE

        binding.linearLayoutConfirmationReceived.fadeIn(700)
    }

    private fun resendConfirmationEmail() {
        userClient.resendConfirmationEmail(object : EmptyResponseHandler {
            override fun onSuccess() {
                Toast.makeText(baseContext, R.string.packages_email_confirmation_resent, Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(error: ACError) {
                if (null == baseContext) return
                Toast.makeText(baseContext, error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun stopCheckingEmailStatus() {
        // Cancelling the stored call and removing the queued runnable together stop both the
        // current request and all later polls.
        emailCheckRequest?.cancel()
        handler.removeCallbacks(runnable)
    }

    private fun startCheckingEmailStatus() {
        // Posted without delay, so the first check runs right after resume and later ones follow
        // every POLLING_INTERVAL.
        handler.post(runnable)
    }

    private fun redirectToMainActivity() {
        // Null when no service is selected; then nothing is started and the activity just
        // finishes.
        val intent = ACAppPreferences.currentService?.getIntent(applicationContext)
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and removes the
        // activities above it, instead of stacking a new one.
        intent?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intent?.let { startActivity(it) }
        finish()
    }
}
