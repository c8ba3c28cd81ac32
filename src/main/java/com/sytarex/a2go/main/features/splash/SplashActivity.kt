package com.sytarex.a2go.main.features.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sytarex.a2go.main.features.ACSettingsErrorActivity
import com.sytarex.a2go.main.features.appPreferences.getIntent
import com.sytarex.a2go.main.features.onboarding.ACOnboardingActivity
import kotlinx.coroutines.launch

/**
 * SplashActivity is the entry point of the application.
 * It is responsible for:
 * 1. Displaying the splash screen while initializing the app
 * 2. Waiting for essential data (settings, deep links)
 * 3. Determining the appropriate next screen (onboarding or the current service's screen)
 * 4. Handling error states
 *
 * The splash screen stays visible until the activity finishes.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModels()

    /**
     * Installs the splash screen and starts observing app data loading.
     * The splash screen is kept on screen until this activity finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate for the splash theme to be applied.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        initData()
        // Always true, so the splash stays up until this activity finishes and the next screen
        // replaces it.
        splashScreen.setKeepOnScreenCondition { true }
    }

    /**
     * Checks for dynamic links and sets up observation of UI state changes
     * to determine the next screen.
     */
    private fun initData() {
        viewModel.checkDynamicLinkData(intent)
        lifecycleScope.launch {
            // Collection restarts on each STARTED. The StateFlow replays its latest value, so a
            // ready state is acted on right away.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    if (uiState.settingsLoaded != null && uiState.dynamicLinkData != null) {
                        if (uiState.settingsLoaded && uiState.dynamicLinkData) {
                            navigateToNextView()
                        } else {
                            showErrorView()
                        }
                    }
                }
            }
        }
    }

    /**
     * Navigates to either the onboarding screen or the current service's screen based on
     * whether the user has selected a service and a provider.
     */
    private fun navigateToNextView() {
        val nextIntent = if (viewModel.showOnboarding) {
            Intent(this, ACOnboardingActivity::class.java)
        } else {
            viewModel.currentService?.getIntent(this)
        }
        startActivity(nextIntent)
        // Finishing removes the splash from the back stack, so Back never returns to it.
        finish()
    }

    /**
     * Displays an error view when essential data loading fails.
     */
    private fun showErrorView() {
        startActivity(Intent(this, ACSettingsErrorActivity::class.java))
        finish()
    }
}
