/*
 * Signs a user in with email and password against the provider chosen in the picker, then sends
 * them on. loginUser checks both fields, shows a loading dialog and hands an ACUser to
 * performLogin. The response handler there stores the user, sends the device token to the backend
 * and shows a success dialog. It then either returns RESULT_OK to the caller or switches to
 * another service after a delay. Every dialog is assigned through alertDialog, so each new one
 * dismisses the one before, and the last one is dismissed in onDestroy. Registration and password
 * recovery start from the same screen.
 */
package com.sytarex.a2go.views.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.widget.EditText
import android.widget.Toast
import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.helpers.enums.getIntent
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.models.Service
import com.sytarex.a2go.network.carSharing.clients.ACDeviceClient
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.UserResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.fragments.ACForgotPasswordDialogFragment
import com.sytarex.a2go.views.registration.ACRegistrationActivity
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.android.synthetic.main.activity_login.*

class ACLoginActivity : ACBaseActivity() {

    companion object {
        const val REQUEST_CODE = 1

        fun createIntent(context: Context): Intent {
            return Intent(context, ACLoginActivity::class.java)
        }
    }

    // Created only on the first login attempt.
    private val userClient: ACUserClient by lazy {
        ACUserClient()
    }
    // Read both when registration is clicked and after a successful login, so each use sees the
    // current settings.
    private val settingsRepository = ACAllSettingsRepository()
    // Dismisses the previously shown dialog before replacing it
    private var alertDialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        window.setTransparentStatusNavigationBar()

        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog still open, so no dialog window outlives the activity.
        alertDialog?.dismiss()
    }

    private fun initUi() {
        supportActionBar?.title = ""

        providerPicker.setSelectionMode(true)
        // Starts from the provider stored in preferences; later reads of selectedProvider give
        // whatever the user picked.
        providerPicker.selectedProvider = ACAppPreferences.currentProvider

        initEditTexts()
        initOnClickListeners()
    }

    private fun initOnClickListeners() {
        loginButton.setOnClickListener {
            loginUser()
        }

        forgotPasswordTextView.setOnClickListener {
            // Hands over the typed email and the selected provider.
            val fragment = ACForgotPasswordDialogFragment.getInstance(emailEditText.text, providerPicker.selectedProvider)
            fragment.show(supportFragmentManager, "ACForgotPasswordDialogFragment")
        }

        registerTextView.setOnClickListener {
            // A non-empty limit message blocks registration and shows the message instead. Missing
            // settings or an empty message let registration go ahead.
            val warningMsg = settingsRepository.getCurrentSettings()?.limitRegistrationMessage
            if (warningMsg?.isNotEmpty() == true) {
                alertDialog = ACDialogHelper.showErrorDialog(this, warningMsg)
            } else {
                startActivity(ACRegistrationActivity.createIntent(this, providerPicker.selectedProvider))
                // Closes login, so Back from registration does not return to this screen.
                finish()
            }
        }
    }

    private fun initEditTexts() {
        // The custom field wraps an inner EditText, so the input type is set on that child.
        emailEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        passwordEditText.findViewById<EditText>(R.id.editText).transformationMethod = PasswordTransformationMethod()
        passwordEditText.setUpPasswordInput()

        // Enter on the password field triggers the login
        passwordEditText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        loginUser()
                        return@setOnKeyListener true
                    }
                    else -> {
                        return@setOnKeyListener false
                    }
                }
            }
            // Key-up and other actions fall through here, so only the down press of Enter logs in,
            // and one Enter gives one attempt.
            return@setOnKeyListener false
        }
    }

    private fun loginUser() {
        if (emailEditText.isEmpty() || passwordEditText.isEmpty()) {
            Toast.makeText(baseContext, resources.getString(R.string.login_enter_email_password), Toast.LENGTH_SHORT).show()
            return
        }

        // The loading dialog stays open until the success or error dialog replaces it through the
        // alertDialog setter.
        alertDialog = ACDialogHelper.showLoadingDialog(this, getString(R.string.login_logging_in))
        val user = ACUser(emailEditText.text.toString().trim { it <= ' ' }, passwordEditText.text.toString())
        performLogin(user)
    }

    private fun performLogin(user: ACUser) {
        userClient.login(user, providerPicker.selectedProvider?.id,
            object : UserResponseHandler {
                override fun onUserReceived(userResponse: ACUser?) {
                    if (userResponse == null) return

                    ACLoginManager.addOrUpdateUser(userResponse)

                    // Maps each enabled service name to a service type. Both reportingService and
                    // sharingService map to CarSharing, so the list can hold duplicates. For
                    // example, ["deliveryService","rentalService"] gives [Delivery, CarRental].
                    // Missing settings give an empty list.
                    val availableService: List<ACServiceType> = settingsRepository.getCurrentSettings()?.enabledServices?.map {
                        return@map when (Service.valueOf(it)) {
                            Service.reportingService -> ACServiceType.CarSharing
                            Service.deliveryService -> ACServiceType.Delivery
                            Service.sharingService -> ACServiceType.CarSharing
                            Service.rentalService -> ACServiceType.CarRental
                        }
                    } ?: listOf()
                    registerWithFirebase(userResponse.bearerToken)

                    showSuccessDialog()

                    // If the current service is not among the enabled ones, the last enabled one
                    // becomes current and its activity is started. With the list above and
                    // CarSharing as current, CarRental is chosen. An empty list, or a current
                    // service that is already enabled, returns RESULT_OK instead.
                    if (availableService.isNotEmpty() && !availableService.contains(ACAppPreferences.getCurrentService())) {
                        ACAppPreferences.setCurrentService(availableService.last())
                        finishWithDelayAndStartActivity()
                    } else {
                        setResult(Activity.RESULT_OK)
                        finishWithDelay()
                    }
                }

                override fun onFailure(error: ACError) {
                    // A 401 gets the localized wrong-credentials message. Any other error is shown
                    // from the error object itself.
                    if (error.code == 401) {
                        showFailureDialog(getString(R.string.login_error_login))
                    } else {
                        alertDialog = ACDialogHelper.showErrorDialog(this@ACLoginActivity, error)
                    }
                }
            }
        )
    }

    private fun finishWithDelayAndStartActivity() {
        // One 1.5-second interval with an empty tick, so the success dialog stays visible before
        // the switch.
        object : CountDownTimer(1500L, 1500L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // Builds the intent for the newly stored service and adds FLAG_ACTIVITY_CLEAR_TOP.
                startActivity(ACAppPreferences.getCurrentService()?.getIntent(applicationContext)
                    ?.also { it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
                finish()
            }
        }.start()
    }

    private fun registerWithFirebase(authHeader: String) {
        // Fetches the token asynchronously. The listener is tied to this activity, so it is
        // removed if the activity stops before the token arrives.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(this) { instanceIdResult ->
                val newToken = instanceIdResult.token
                // The device token is sent together with the user's bearer token.
                ACDeviceClient().sendDeviceTokenToBackend(newToken, authHeader)
            }
    }

    private fun showFailureDialog(contentText: String) {
        alertDialog = ACDialogHelper.showErrorDialog(this, contentText)
    }

    private fun showSuccessDialog() {
        alertDialog = ACDialogHelper.showSuccessDialog(this, getString(R.string.login_welcome), getString(R.string.login_successful_login))
    }
}
