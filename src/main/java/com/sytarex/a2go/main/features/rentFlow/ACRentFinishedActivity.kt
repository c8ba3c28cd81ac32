/*
 * Shows the details of a finished rental, read from a Serializable reservation extra, and closes
 * when continue is tapped. The locale is applied both to the base context, wrapped for ViewPump,
 * and again on every configuration change.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sytarex.a2go.databinding.ActivityRentFinishedBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.data.models.ACReservation
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * This screen is shown after rental is completed.
 */
class ACRentFinishedActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRentFinishedBinding

    /**
     * Read lazily on first use in onCreate; the cast throws if the extra is absent or is not an
     * ACReservation.
     */
    private val reservation: ACReservation by lazy { intent.getSerializableExtra(EXTRA_RESERVATION) as ACReservation }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRentFinishedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.rentalDetailsView.dataSource = reservation
        binding.continueButton.setOnClickListener { finish() }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ACLocaleManager.applyCurrentLocale(this)
    }

    companion object {
        /**
         * Callers must put the reservation under this key when starting the activity.
         */
        const val EXTRA_RESERVATION = "extraReservation"
    }
}
