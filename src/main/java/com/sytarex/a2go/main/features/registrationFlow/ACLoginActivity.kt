/*
 * Signs a user in with an email, a password and a picked provider, then decides where the app goes
 * next. The login button and the Enter key on the password field both run loginUser, which checks
 * both fields, shows a loading dialog and passes an ACUser to userClient.login. On success the
 * user is stored, the enabled services from the current settings are mapped to service types, the
 * device token is sent to the backend, and a success dialog shows before a delayed finish. Every
 * alert dialog here goes through setAlertDialog, so at most one of them is open at a time.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.widget.Toast
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityLoginBinding
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.setupScrollToViewOnFocusListener
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.models.Service
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACDeviceClient
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.appPreferences.getIntent
import com.google.firebase.iid.FirebaseInstanceId
import timber.log.Timber

class ACLoginActivity : ACBaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ACLoginActivity::class.java)
        }

        const val REQUEST_CODE = 1
    }

    private lateinit var binding: ActivityLoginBinding

    private var alertDialog: ACDialog? = null
    /**
     * Dismisses the dialog on screen before storing the new one, so a loading dialog is replaced
     * rather than stacked under a success or error dialog; passing null just closes the current
     * one.
     */
    private fun setAlertDialog(value: ACDialog?) {
        alertDialog?.dismiss()
        alertDialog = value
    }

    private val userClient: ACUserClient by lazy { ACUserClient() }
    private val settingsRepository = ACAllSettingsRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTransparentStatusNavigationBar(window)

        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open dialog so it does not outlive the window it was shown in.
        alertDialog?.dismiss()
    }

    private fun initUi() {
        supportActionBar?.title = ""
        binding.providerPicker.selectionMode = true
        // Starts with the stored provider selected; the selection is later sent with the login
        // request and passed on to the forgot-password and registration screens.
        binding.providerPicker.selectedProvider = ACAppPreferences.currentProvider
        initEditTexts()
        initOnClickListeners()
        initScrollToViewOnFocusListener()
    }

    private fun initOnClickListeners() {
        binding.loginButton.setOnClickListener { loginUser() }
        binding.forgotPasswordTextView.setOnClickListener {
            // Prefills the dialog with whatever email has been typed so far and the picked
            // provider.
            ACForgotPasswordDialogFragment.getInstance(binding.emailEditText.text, binding.providerPicker.selectedProvider)
                .show(supportFragmentManager, "ACForgotPasswordDialogFragment")
        }
        binding.registerTextView.setOnClickListener {
            val limitRegistrationMessage = settingsRepository.getCurrentSettings()?.limitRegistrationMessage

            // A non-empty limit message from the current settings blocks registration and is shown
            // instead; missing settings or an empty message let the user go on.
            if(!limitRegistrationMessage.isNullOrEmpty()){
                setAlertDialog(ACDialogHelper.showErrorDialog(this, limitRegistrationMessage))
            } else{
                startActivity(ACRegistrationActivity.createIntent(this, binding.providerPicker.selectedProvider))
                // Login is closed, so going back from registration does not return here.
                finish()
            }
        }
    }

    private fun initEditTexts() {
        binding.emailEditText.apply {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

        binding.passwordEditText.apply {
            editText.transformationMethod = PasswordTransformationMethod()
            setUpPasswordInput()
            // Enter on the password field submits the form; only ACTION_DOWN counts, so one key
            // press, which sends a down and an up event, starts only one login; returning true
            // consumes the event.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    loginUser()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun initScrollToViewOnFocusListener() {
        binding.scrollView.setupScrollToViewOnFocusListener(binding.passwordEditText, binding.loginButton)
    }

    private fun loginUser() {
        // Both fields must hold text; otherwise a short toast is shown and no request is made.
        if (!binding.emailEditText.isEmpty() && !binding.passwordEditText.isEmpty()) {
            setAlertDialog(ACDialogHelper.showLoadingDialog(this, this.getString(R.string.login_logging_in)))
            // The email loses leading and trailing spaces and control characters (every char up to
            // ' '), while the password is sent exactly as typed, so spaces in it still count.
            performLogin(ACUser(binding.emailEditText.text.toString().trim { it <= ' ' }, binding.passwordEditText.text.toString()))
        } else {
            Toast.makeText(baseContext, this.resources.getString(R.string.login_enter_email_password), Toast.LENGTH_SHORT).show()
        }
    }

    private fun performLogin(user: ACUser) {
        // With no provider selected, a null provider id is passed.
        userClient.login(user, (binding.providerPicker.selectedProvider)?.id, object : UserResponseHandler {
            override fun onUserReceived(user: ACUser?) {
                // A null user ends the callback here without storing anything or changing the
                // dialog.
                user ?: return
                ACLoginManager.addOrUpdateUser(user)

                val enabledServices = mutableListOf<ACServiceType>()

                // Each raw name must match a Service constant exactly; an unknown name makes
                // valueOf throw, and it is logged and skipped. Repeats are possible:
                // sharingService, keylessService and reportingService all add CarSharing.
                settingsRepository.getCurrentSettings()?.enabledServices?.forEach { rawValue ->
                    try {
                        enabledServices.add(when (Service.valueOf(rawValue)) {
                            Service.rentalService -> ACServiceType.CarRental
                            Service.sharingService -> ACServiceType.CarSharing
                            Service.deliveryService -> ACServiceType.Delivery
                            Service.courierService -> ACServiceType.Courier
                            Service.keylessService -> ACServiceType.CarSharing
                            Service.reportingService -> ACServiceType.CarSharing
                        })
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }

                // The bearer token from the login response authorises the device-token upload.
                registerWithFirebase(user.bearerToken)
                // Replaces the loading dialog and stays up during the delay before this screen
                // closes.
                showSuccessDialog()
                // If the stored service is not among the enabled ones, the last enabled service
                // becomes current and its screen opens. Otherwise, or when no service is enabled,
                // the caller receives RESULT_OK.
                if (enabledServices.isNotEmpty() && !enabledServices.contains(ACAppPreferences.currentService)) {
                    ACAppPreferences.currentService = enabledServices.last()
                    finishWithDelayAndStartActivity()
                } else {
                    setResult(Activity.RESULT_OK)
                    finishWithDelay()
                }
            }

            override fun onFailure(error: ACError) {
                when (error.code) {
                    // A 401 shows a plain login-error text; any other code gets an error dialog
                    // built from the ACError itself. Either way the loading dialog is replaced.
                    401 -> showFailureDialog(getString(R.string.login_error_login), )
                    else -> setAlertDialog(ACDialogHelper.showErrorDialog(this@ACLoginActivity, error))
                }
            }
        })
    }

    private fun finishWithDelayAndStartActivity() {
        // An interval equal to the total length gives one onFinish after 1.5 seconds, so the
        // success dialog can be read before the next screen opens.
        object : CountDownTimer(1500, 1500) {
            override fun onTick(millisUntilFinished: Long) { } // not needed as we need fixed amount of time

            override fun onFinish() {
                val currentService = ACAppPreferences.currentService
                val intent = currentService?.getIntent(applicationContext)?.apply {
                    // CLEAR_TOP closes the screens above the target when the target already runs
                    // in the task, instead of stacking a second copy.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
                finish()
            }
        }.start()
    }

    private fun registerWithFirebase(authHeader: String) {
        // The listener is tied to this activity and is removed when the activity stops, so a token
        // that arrives after that is not uploaded.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this@ACLoginActivity) { instanceIdResult ->
            val firebaseToken = instanceIdResult.token
            val avantRepository = ACDeviceClient()

            avantRepository.sendDeviceTokenToBackend(firebaseToken, authHeader)
        }
    }

    private fun showFailureDialog(contentText: String) {
        setAlertDialog(ACDialogHelper.showErrorDialog(this@ACLoginActivity, contentText, null))
    }

    private fun showSuccessDialog() {
        setAlertDialog(ACDialogHelper.showSuccessDialog(
            this@ACLoginActivity,
            getString(R.string.login_welcome),
            getString(R.string.login_successful_login),
        ))
    }
}
