/*
 * Shows the details of a finished rental and closes when continue is pressed. createIntent puts
 * the reservation into the intent under EXTRA_RESERVATION. The view model reads it back from its
 * SavedStateHandle, and onCreate passes it to the details view. The current locale is applied when
 * the base context is attached and again on each configuration change.
 */
package com.sytarex.a2go.main.features.rentFlow.rentFinished

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.sytarex.a2go.databinding.ActivityRentFinishedBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.data.models.ACReservation
import dagger.hilt.android.AndroidEntryPoint
import io.github.inflationx.viewpump.ViewPumpContextWrapper

@AndroidEntryPoint(AppCompatActivity::class)
class ACRentFinishedActivity : Hilt_ACRentFinishedActivity() {

    private var _binding: ActivityRentFinishedBinding? = null
    /**
     * Valid only between onCreate and onDestroy; reading it outside that span throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: ACRentFinishedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRentFinishedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rentalDetailsView.setDataSource(viewModel.reservation)
        binding.continueButton.setOnClickListener {
            // Finishing returns the user to whatever activity is below this one in the back stack.
            finish()
        }

        // The top system-bar inset pads the inner container and the bottom inset pads the scroll
        // view itself, so content clears both bars. The insets are returned unchanged, so they are
        // passed on rather than consumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { view, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.containerCheck.apply {
                updatePadding(top = systemBarsInsets.top)
            }
            view.updatePadding(bottom = systemBarsInsets.bottom)
            insets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view hierarchy reference so the binding does not outlive the activity.
        _binding = null
    }

    override fun attachBaseContext(base: Context) {
        // Wraps the context with the chosen locale first, then with ViewPump, so inflated views
        // use both.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ACLocaleManager.applyCurrentLocale(this)
    }

    companion object {

        const val EXTRA_RESERVATION = "extraReservation"

        fun createIntent(context: Context, reservation: ACReservation): Intent =
            Intent(context, ACRentFinishedActivity::class.java).apply {
                putExtra(EXTRA_RESERVATION, reservation)
            }
    }
}
