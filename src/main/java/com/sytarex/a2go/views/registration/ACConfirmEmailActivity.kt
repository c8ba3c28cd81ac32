package com.sytarex.a2go.views.registration

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.views.packages.ACPackagePurchaseFlowActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import retrofit2.Call

class ACConfirmEmailActivity : AppCompatActivity() {

    companion object {
        /**
         * The delay between status checks, in milliseconds (5 seconds).
         */
        private const val POLLING_INTERVAL = 5000L

        fun createIntent(context: Context): Intent {
            return Intent(context, ACConfirmEmailActivity::class.java)
        }
    }

    private val userClient: ACUserClient by lazy {
        ACUserClient()
    }
    private val handler: Handler by lazy {
        Handler()
    }
    private val runnable: Runnable by lazy {
        // Each run checks the status and then schedules itself again, so polling repeats every
        // POLLING_INTERVAL until stopCheckingEmailStatus removes it.
        object : Runnable {
            override fun run() {
                performEmailStatusCheck()
                handler.postDelayed(this, POLLING_INTERVAL)
            }
        }
    }
    private var emailCheckRequest: Call<*>? = null
    private var emailConfirmationKey: String? = null

    /**
     * Checks whether packages should be opened for the current service.
     */
    private val shouldOpenPackages: Boolean
        get() = when (ACAppPreferences.getCurrentService()) {
            // With no current service, the package flow is not offered.
            null -> false
            ACServiceType.CarSharing,
            ACServiceType.CarRental -> true
            ACServiceType.Delivery -> false
        }

    /***********************************************************************************************
     * Lifecycle methods
     **********************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusNavigationBar(window)
        setContentView(R.layout.activity_confirm_email)
        initToolbar()
        initUi()
        confirmEmailIfNecessary(intent)
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied first, and the result is wrapped for ViewPump, so inflated views
        // see the chosen language.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The locale is reapplied here so that a configuration change does not reset it to the
        // system language.
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        confirmEmailIfNecessary(intent)
    }

    override fun onPause() {
        super.onPause()
        // Stop checking email confirmation status.
        stopCheckingEmailStatus()
    }

    override fun onResume() {
        super.onResume()
        // We should start a new email confirmation status check.
        startCheckingEmailStatus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /***********************************************************************************************
     * Initialization methods
     **********************************************************************************************/

    /**
     * Initialize toolbar.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.register_registration)
    }

    /**
     * Initialize UI elements.
     */
    private fun initUi() {
        // Set progress bar color.
        findViewById<ProgressBar>(R.id.progressBar).run {
            this.indeterminateDrawable.setColorFilterWithCompatibility(
                ContextCompat.getColor(
                    this@ACConfirmEmailActivity.baseContext,
                    R.color.avant_green
                ), PorterDuff.Mode.SRC_IN
            )
        }

        // Set text views.
        findViewById<TextView>(R.id.emailTextView).text = ACLoginManager.getCurrentUser()?.email
        findViewById<TextView>(R.id.resendEmailTextView).setOnClickListener {
            resendConfirmationEmail()
        }

        // Set up buttons.
        findViewById<AppCompatButton>(R.id.emailButton).setOnClickListener {
            // ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app's main screen rather than a
            // compose window. NEW_TASK starts it in its own task.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.packages_email_confirmation_email_title)
                )
            )
        }
        findViewById<AppCompatButton>(R.id.continueButton).setOnClickListener {
            // The package flow opens only for car sharing and car rental. This screen closes in
            // every case.
            if (shouldOpenPackages) {
                startActivity(ACPackagePurchaseFlowActivity.createIntent(this@ACConfirmEmailActivity.baseContext, true))
            }
            finish()
        }
    }

    /***********************************************************************************************
     * Helper methods
     **********************************************************************************************/

    /**
     * Confirms email if it's necessary by call [confirmEmail] method with extracted
     * confirmationKey from passed intent.
     *
     * @param intent intent with confirmationKey as a query parameter.
     */
    private fun confirmEmailIfNecessary(intent: Intent?) {
        // If we already performed an email confirmation - we shouldn't do it again.
        if (emailConfirmationKey == null) {

            // A key is stored at most once. An intent without a key leaves this null, so a later
            // onNewIntent can still supply one.
            emailConfirmationKey = getEmailConfirmationKeyFromIntent(intent)
            emailConfirmationKey?.let { confirmationKey ->
                // Email will be confirmed here, so no need to poll the server for status update.
                stopCheckingEmailStatus()
                confirmEmail(confirmationKey)
            }
        }
    }

    /**
     * Confirms email using the passed in [confirmationKey].
     *
     * @param confirmationKey key used to confirm the email.
     */
    private fun confirmEmail(confirmationKey: String) {
        userClient.confirmEmail(confirmationKey, object : EmptyResponseHandler {
            override fun onSuccess() {
                emailConfirmed()
            }

            override fun onFailure(error: ACError) {
                // Once the activity is finishing, no dialog is shown.
                if (isFinishing) {
                    return
                }
                ACDialogHelper.showErrorDialog(this@ACConfirmEmailActivity, error)
            }
        })
    }

    /**
     * Configures UI and preferences to indicate email confirmation.
     */
    private fun emailConfirmed() {
        // This can be reached from both the confirm call and the status poll. Each step only sets
        // a fixed state, so a second call leaves the same UI.
        ACLoginManager.updateEmailConfirmationForCurrentUser()
        findViewById<LinearLayout>(R.id.linearLayoutWaitingForEmail)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.linearLayoutResendEmail)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.linearLayoutConfirmationReceived)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linearLayoutConfirmationReceived)?.fadeIn(700L)
    }

    /**
     * Extracts email confirmation key from intent and returns it.
     *
     * @param intent intent with query parameter containing confirmation key.
     * @return email confirmation key identifier.
     */
    private fun getEmailConfirmationKeyFromIntent(intent: Intent?): String? {
        // For a query such as "a=1&key=abc" this map holds {a=1, key=abc} and "abc" is returned. A
        // repeated name keeps its last value.
        val queryPairs = HashMap<String, String>()
        val uri = intent?.data
        uri?.query?.let { query ->
            val pairs = query.split("&")
            for (pair in pairs) {
                val idx = pair.split("=")
                queryPairs[idx[0]] = idx.getOrElse(1) { "" }
            }
        } ?: return null

        return queryPairs["key"]
    }

    /**
     * Sends request to server with email confirmation status.
     */
    internal fun performEmailStatusCheck() {
        // If emailCheckRequest is not null and hasn't been executed yet - we shouldn't perform a duplicate request.
        emailCheckRequest?.let { request ->
            if (!request.isExecuted) {
                return
            }
        }

        // The request handle is kept so that stopCheckingEmailStatus can cancel it when the screen
        // pauses or a key arrives.
        emailCheckRequest = userClient.loadUserEmailStatus { isVerified ->
            if (isVerified) {
                emailConfirmed()
            }
        }
    }

    /**
     * Requests the confirmation email to be sent again.
     */
    private fun resendConfirmationEmail() {
        userClient.resendConfirmationEmail(object : EmptyResponseHandler {
            override fun onSuccess() {
                Toast.makeText(
                    this@ACConfirmEmailActivity.baseContext,
                    R.string.packages_email_confirmation_resent,
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onFailure(error: ACError) {
                if (baseContext == null) {
                    return
                }
                Toast.makeText(
                    this@ACConfirmEmailActivity.baseContext,
                    error.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Removes any callbacks to stop repeated checking of the email confirmation status.
     * Cancels any outstanding request to check the email confirmation status.
     */
    private fun stopCheckingEmailStatus() {
        emailCheckRequest?.cancel()
        handler.removeCallbacks(runnable)
    }

    /**
     * Initiates repeated checking of the email confirmation status.
     */
    private fun startCheckingEmailStatus() {
        handler.post(runnable)
    }
}
