/*
 * A full-screen host for the service picker fragment. It wraps its context so that the current app
 * locale and ViewPump inflation both apply. Back does not simply pop: it opens the screen of the
 * service currently stored in ACAppPreferences and finishes this activity.
 */
package com.sytarex.a2go.views.common.changeService

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.enums.getIntent
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACChangeServiceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        window.setTransparentStatusNavigationBar()

        supportFragmentManager.beginTransaction()
            .replace(R.id.reservationFrameLayout, ACChangeServiceFragment())
            .commit()
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied first and the result is then wrapped by ViewPump, so the inflation
        // wrapper works on the localized context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored locale after a configuration change.
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onBackPressed() {
        // The intent targets whatever service the picker last stored, so a new choice changes
        // where back leads.
        val nextIntent = ACAppPreferences.currentService?.getIntent(applicationContext)
        startActivity(nextIntent)
        finish()
    }
}
