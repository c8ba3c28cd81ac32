/*
 * Shows a Compose screen for choosing a location and hands the chosen ACLocation back to the
 * caller as an activity result. Callers start it with getIntent. On RESULT_OK they read the result
 * with getSelectedLocation, which uses the same private extra key that fills the result intent.
 * Back navigation goes through the dispatcher without calling setResult, so the caller gets
 * Android's default cancelled result.
 */
package com.sytarex.a2go.main.features.keyless.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACLocation
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class ACKeylessSelectLocationActivity : Hilt_ACKeylessSelectLocationActivity() {

    /**
     * viewModels() scopes the view model to this activity, so the search text and the paged list
     * survive configuration changes.
     */
    private val viewModel: ACKeylessSelectLocationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CarSharingTheme {
                ACKeylessSelectLocationScreen(
                    viewModel = viewModel,
                    onLocationSelected = { selectedLocation ->
                        // Return the selected location
                        val resultIntent = Intent().apply {
                            putExtra(EXTRA_SELECTED_LOCATION, selectedLocation)
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    },
                    onBackClick = {
                        onBackPressedDispatcher.onBackPressed()
                    }
                )
            }
        }
    }



    companion object {
        private const val EXTRA_SELECTED_LOCATION = "extra_selected_location"

        fun getIntent(context: Context): Intent {
            return Intent(context, ACKeylessSelectLocationActivity::class.java)
        }

        /**
         * Call this only on a RESULT_OK intent. Without the extra, the null from
         * getSerializableExtra fails the cast to non-null ACLocation and throws.
         */
        fun getSelectedLocation(intent: Intent): ACLocation {
            return intent.getSerializableExtra(EXTRA_SELECTED_LOCATION) as ACLocation
        }
    }
}
