/*
 * Hosts the change provider fragment outside onboarding, with the stored locale and ViewPump
 * wrapping applied to its context.
 */
package com.sytarex.a2go.views.common.pickCountry

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import com.sytarex.a2go.helpers.enums.getIntent

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACPickCountryActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        setTransparentStatusNavigationBar(window)

        // This runs on every onCreate, including recreation, so a fragment restored by the
        // fragment manager is replaced by a new one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.reservationFrameLayout, ACChangeProviderFragment())
            .commit()
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied to the base context first, and ViewPump then wraps the localized
        // context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored locale, so a system configuration change does not switch the
        // activity to another language.
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onBackPressed() {
        // Back opens the current service's screen, if one is stored, and finishes, instead of
        // returning to the previous activity.
        ACAppPreferences.currentService?.getIntent(applicationContext)?.let { startActivity(it) }
        finish()
    }
}
