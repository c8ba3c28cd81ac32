/*
 * Hosts the service picker fragment in a full-screen activity with transparent system bars. It
 * applies the saved locale when the base context is attached and again on configuration changes.
 * Pressing back leaves the picker by starting the screen for the service already stored in
 * preferences, if one is stored, and then finishing.
 */
package com.sytarex.a2go.main.features.changeService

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

class ACChangeServiceActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTransparentStatusNavigationBar(window)
        // Using replace instead of add means that after the activity is recreated, any restored
        // fragment in the container is swapped for a fresh one rather than stacked under a second
        // copy.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.reservationFrameLayout, ACChangeServiceFragment())
            .commit()
    }

    /** Applies the saved locale and wraps the context for ViewPump. */
    override fun attachBaseContext(base: Context) {
        val context = ACLocaleManager.applyCurrentLocale(base)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-applies the saved locale after a configuration change, because the new configuration
        // may carry a different system locale.
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onBackPressed() {
        // ovdje je activity a ne fragment
        val intent = ACAppPreferences.currentService?.getIntent(applicationContext)
        intent?.let { startActivity(it) }
        finish()
    }
}
