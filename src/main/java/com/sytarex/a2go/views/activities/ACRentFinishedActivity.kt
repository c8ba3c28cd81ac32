/*
 * Shows the summary of a finished rental from the ACReservation passed under EXTRA_RESERVATION,
 * and closes when the continue button is pressed.
 */
package com.sytarex.a2go.views.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.customViews.ACRentDetailsView
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACRentFinishedActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_RESERVATION = "extraReservation"
    }

    /**
     * Read on first use in onCreate. The cast throws if the extra is missing or of another type.
     */
    private val reservation by lazy { intent.getSerializableExtra(EXTRA_RESERVATION) as ACReservation }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rent_finished)

        findViewById<ACRentDetailsView>(R.id.rentalDetailsView).setDataSource(reservation)
        findViewById<AppCompatButton>(R.id.continueButton).setOnClickListener { finish() }
    }

    override fun attachBaseContext(base: Context) {
        // Applies the app's current locale to the context first, then wraps it with ViewPump, so
        // views inflated here use that locale.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the app locale after a configuration change.
        ACLocaleManager.applyCurrentLocale(this)
    }
}
