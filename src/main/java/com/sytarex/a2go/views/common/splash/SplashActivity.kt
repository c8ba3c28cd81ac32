/*
 * Shows a launch screen that waits for the view model to report whether settings could be loaded.
 * On success it opens onboarding or the activity for the saved service and closes itself. On
 * failure it stays open and shows a long toast.
 */
package com.sytarex.a2go.views.common.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.enums.getIntent
import com.sytarex.a2go.views.common.onboarding.ACOnboardingActivity

class SplashActivity : AppCompatActivity() {
    private val viewModel: SplashViewModel by viewModels()

    //region LifeCycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initData()
    }

    //endregion

    //region Functions

    private fun initData() {
        // Any value other than true, including null, leaves this screen in place and only shows
        // the error toast.
        viewModel.settingsLoaded.observe(this) { settingsLoaded ->
            when (settingsLoaded) {
                true -> {
                    navigateToNextView()
                }
                else -> showError()
            }
        }
    }

    private fun navigateToNextView() {
        val intent = when (viewModel.showOnboarding) {
            true -> Intent(this, ACOnboardingActivity::class.java)
            else -> viewModel.currentService?.getIntent(this)
        }
        startActivity(intent)
        // finish removes the splash so that Back from the next screen does not return here.
        finish()
    }

    private fun showError() =
        Toast.makeText(this, getString(R.string.splash_error_no_settings), Toast.LENGTH_LONG).show()

    //endregion
}
