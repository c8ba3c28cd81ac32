/*
 * Builds the settings screen from three kinds of entries: language radio buttons, profile and
 * marketing entries that appear only when a user is logged in, and app entries for terms and
 * version. onCreate inflates the binding and then fills each group in a fixed order, while the
 * view model supplies current state and performs every change. Passcode handling uses two result
 * launchers: the create flow refreshes the passcode entry and may show a success dialog, and the
 * check flow disables the passcode once it is confirmed. Changing language, and account deletion
 * once the view model reports it, both end in resetAppNavigation, which restarts the app at the
 * splash screen in a fresh task.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivitySettingsBinding
import com.sytarex.a2go.main.common.ACLanguage
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.passcodeProtection.ACAuthenticationActivity
import com.sytarex.a2go.main.features.passcodeProtection.PasscodeInputType
import com.sytarex.a2go.main.features.registrationFlow.ACChangePasswordActivity
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import com.sytarex.a2go.main.features.termsAndConditions.ACTermsAndConditionsActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedView

class ACSettingsActivity : ACBaseActivity() {

    private val viewModel: ACSettingsViewModel by viewModels()

    /**
     * Backing field for binding, non-null only between inflation in onCreate and onDestroy;
     * reading binding outside that window throws.
     */
    private var _binding: ActivitySettingsBinding? = null
    private val binding: ActivitySettingsBinding
        get() = _binding!!

    /**
     * Launchers are created as field initializers so they are registered before the activity
     * starts, as the result API requires; the login result is ignored.
     */
    private val openLoginActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ -> }

    /**
     * Runs on every return, including cancel, so the passcode entry is re-synced with stored
     * state; the success dialog appears only when the returned intent carries isAuthenticated
     * true, and missing data gives null, which is not true.
     */
    private val openCreatePasscodeActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        updatePasscodeSettingsItemIfNeeded()

        if (result.data?.getBooleanExtra("isAuthenticated", false) == true) {
            showPasscodeSetDialog()
        }
    }

    /**
     * A missing result intent or extra counts as not authenticated and leaves the passcode
     * unchanged.
     */
    private val openAuthenticateActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val isAuthenticated = result.data?.getBooleanExtra("isAuthenticated", false) ?: false

        if (isAuthenticated)
            disablePasscode()
    }

    /**
     * Holds the single passcode entry so its title and click action can be swapped in place; stays
     * null for logged-out users, making updates a no-op.
     */
    private var passcodeSettingsItem: ACSettingsItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySettingsBinding.inflate(layoutInflater)
        // Content must be set before the init calls below, since they add views into groups of
        // this binding.
        setContentView(binding.root)

        initUi()
        initLanguageSettings()
        initProfileSettings()
        initAppSettings()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun initUi() {
        supportActionBar?.title = getString(R.string.settings_title)
        // Gives the toolbar the system bar top inset and the root view the bottom inset, then
        // returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            binding.toolbar.updatePadding(top = inset.top)
            view.updatePadding(bottom = inset.bottom)

            windowInsets
        }
        // Lets scrolled content draw into the bottom padding instead of being cut off above it.
        binding.scrollView.clipToPadding = false
    }

    private fun initLanguageSettings() {
        val locale = viewModel.getLanguageLocale(resources)

        val languageList = viewModel.availableLanguageList
        languageList.forEach { language ->
            val isSelected = locale.language == language.alphaCode
            binding.languageRadioGroup.addRadioButton(
                iconSrc = language.icon,
                text = language.text,
                shouldCheck = isSelected,
            ) { setNewLocale(language) }
        }
    }

    private fun initProfileSettings() {
        if (viewModel.isUserLoggedIn()) {
            // Initialize passcode settings item (depending of passcode set state).
            if (viewModel.isPasscodeActive()) {
                // The initial title and action follow the stored passcode state; this mapping must
                // stay identical to updatePasscodeSettingsItemIfNeeded.
                passcodeSettingsItem = binding.settingsProfileGroup.addButton(
                    R.drawable.ic_security,
                    getString(R.string.settings_disable_passcode)
                ) { showAuthenticationActivity() }
            } else {
                passcodeSettingsItem = binding.settingsProfileGroup.addButton(
                    R.drawable.ic_security,
                    getString(R.string.settings_enable_passcode),
                ) { showCreatePasscodeActivity() }
            }

            // Init other profile items.
            binding.settingsProfileGroup.addButton(R.drawable.ic_lock, getString(R.string.settings_change_password)) { showChangePassword() }
            binding.settingsProfileGroup.addButton(R.drawable.ic_add_user, getString(R.string.settings_add_profile)) { showLoginActivity() }
            binding.settingsProfileGroup.addButton(R.drawable.ic_delete_account, getString(R.string.settings_delete_account)) { showDeleteAccountDialog() }

            // Init marketing settings items.
            binding.settingsMarketingGroup.addCheckBox(
                R.drawable.ic_setting_email,
                getString(R.string.settings_marketing_emails),
                viewModel.getUserMarketingSettings()?.emailNotification?.isEnabled ?: false
            ) { isChecked -> viewModel.updateEmailMarketingSettings(isChecked) }
            // Each marketing checkbox starts checked only if both the user settings and that
            // channel's entry exist and are enabled, otherwise unchecked; each toggle passes its
            // new state to the matching view model update.
            binding.settingsMarketingGroup.addCheckBox(
                R.drawable.ic_setting_sms,
                getString(R.string.settings_marketing_sms),
                viewModel.getUserMarketingSettings()?.messageNotification?.isEnabled ?: false
            ) { isChecked -> viewModel.updateSMSMarketingSettings(isChecked) }
            binding.settingsMarketingGroup.addCheckBox(
                R.drawable.ic_setting_phone,
                getString(R.string.settings_marketing_phonecalls),
                viewModel.getUserMarketingSettings()?.phoneCallNotification?.isEnabled ?: false
            ) { isChecked -> viewModel.updatePhoneCallMarketingSettings(isChecked) }
        } else {
            // Logged-out users get neither the profile nor the marketing section: divider, title
            // and group are all hidden.
            binding.profileDividerView.visibility = View.GONE
            binding.profileTitleTextView.visibility = View.GONE
            binding.settingsProfileGroup.visibility = View.GONE

            binding.marketingDividerView.visibility = View.GONE
            binding.marketingTitleTextView.visibility = View.GONE
            binding.settingsMarketingGroup.visibility = View.GONE
        }
    }

    private fun initAppSettings() {
        binding.settingsAppGroup.addButton(R.drawable.ic_terms, getString(R.string.car_sharing_drawer_terms)) { openTermsActivity() }
        // The version text is a fixed string literal, not read from package info.
        binding.settingsAppGroup.addButton(R.mipmap.ic_launcher, getString(R.string.settings_version), "4.29.0 (3941)")
    }

    private fun initData() {
        // Observed with this activity's lifecycle; only a true value restarts navigation, and
        // false is ignored.
        viewModel.userAccountDeleted.observe(this) { isDeleted ->
            if (isDeleted) {
                resetAppNavigation()
            }
        }
    }

    private fun setNewLocale(language: ACLanguage) {
        // The toast shows the chosen language's text before the app restarts.
        Toast.makeText(baseContext, getString(R.string.settings_changing_language, language.text), Toast.LENGTH_SHORT).show()

        // The language is stored through the view model before resetAppNavigation rebuilds the
        // activity stack from the splash screen.
        viewModel.setNewLanguage(baseContext, language)
        resetAppNavigation()
    }

    private fun updatePasscodeSettingsItemIfNeeded() {
        // Re-reads the passcode state and rewires the existing entry, so the button always offers
        // the opposite of the current state.
        passcodeSettingsItem?.run {
            if (viewModel.isPasscodeActive()) {
                this.titleText = getString(R.string.settings_disable_passcode)
                this.listener = View.OnClickListener { showAuthenticationActivity() }
            } else {
                this.titleText = getString(R.string.settings_enable_passcode)
                this.listener = View.OnClickListener { showCreatePasscodeActivity() }
            }
        }
    }

    private fun disablePasscode() {
        // Clears the passcode, then refreshes the entry so it now offers enabling.
        viewModel.resetPasscode()
        updatePasscodeSettingsItemIfNeeded()
    }

    private fun showCreatePasscodeActivity() {
        val intent = ACAuthenticationActivity.getIntent(
            this,
            PasscodeInputType.CREATE_PASSCODE,
            ACTrackedView.Settings,
        )
        openCreatePasscodeActivity.launch(intent)
    }

    private fun showAuthenticationActivity() {
        val intent = ACAuthenticationActivity.getIntent(
            this,
            PasscodeInputType.CHECK_PASSCODE,
            ACTrackedView.Settings,
        )

        openAuthenticateActivity.launch(intent)
        // Only the check-passcode screen slides up from the bottom; the create flow uses the
        // default transition.
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.no_animation)
    }

    private fun showChangePassword() {
        val intent = ACChangePasswordActivity.createIntent(this@ACSettingsActivity)
        startActivity(intent)
    }

    private fun showLoginActivity() {
        val intent = ACLoginActivity.createIntent(this)
        openLoginActivity.launch(intent)
    }

    private fun openTermsActivity() {
        val termsIntent = Intent(applicationContext, ACTermsAndConditionsActivity::class.java)
        startActivity(termsIntent)
    }

    private fun showPasscodeSetDialog() {
        ACDialogHelper.showSuccessDialog(
            context = this@ACSettingsActivity,
            headline = getString(R.string.general_success),
            message = getString(R.string.settings_passcode_setup_completed_description),
            dismissHandler = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    // The success dialog has no further effect; dismissing just closes it.
                    dialog.dismiss()
                }
            }
        )
    }

    private fun showDeleteAccountDialog() {
        ACDialogHelper.showInfoDialog(
            context = this@ACSettingsActivity,
            headline = getString(R.string.delete_account_dialog_title),
            body = getString(R.string.delete_account_dialog_body),
            positiveButtonTextRedId = R.string.delete_account_dialog_confirm,
            negativeButtonTextRedId = R.string.general_cancel,
            positiveButton = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    // Confirming only starts deletion; leaving the screen happens later, when
                    // userAccountDeleted emits true in initData.
                    viewModel.deleteAccount()
                }
            }
        )
    }

    private fun resetAppNavigation() {
        // Navigate to splash screen and clear whole activity stack.
        finish()

        // NEW_TASK with CLEAR_TASK removes every activity in the task and makes the splash screen
        // the new root.
        val intent = Intent(applicationContext, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)

        startActivity(intent)
        // No transition animation.
        overridePendingTransition(0, 0)
    }

}
