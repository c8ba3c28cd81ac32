/*
 * Hosts ACChangeProviderFragment in a layout with transparent status and navigation bars, and
 * keeps the activity in the locale managed by ACLocaleManager. Back navigation skips the back
 * stack: it opens the screen for the stored current service, if there is one, and then closes this
 * activity.
 */
package com.sytarex.a2go.main.features.pickCountry

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityMainBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.getIntent
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACPickCountryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTransparentStatusNavigationBar(window)
        // Each onCreate swaps a fresh ACChangeProviderFragment into reservationFrameLayout.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.reservationFrameLayout, ACChangeProviderFragment())
            .commit()
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied to the base context first and ViewPump then wraps that result, so
        // the activity's resources and inflation go through both.
        super.attachBaseContext(
            ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base))
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored locale to this activity after every configuration change.
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onBackPressed() {
        // intent is null when no current service is stored, and in that case only finish runs.
        val intent = ACAppPreferences.currentService?.getIntent(applicationContext)
        if (intent != null) {
            startActivity(intent)
        }
        // super.onBackPressed is never called, so finish is what closes the screen whether or not
        // another activity was started.
        finish()
    }
}
