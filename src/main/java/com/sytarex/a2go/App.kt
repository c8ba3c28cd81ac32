/*
 * Sets up process-wide services once, in onCreate, before any activity starts. It first stores the
 * application context in a companion field for code with no Context at hand. It then starts
 * build-variant settings, two date-time libraries, a default font through ViewPump, Firebase,
 * login tracking, remote config, RxJava error handlers and Infobip.
 */
package com.sytarex.a2go

import android.app.Application
import android.content.Context

import com.sytarex.a2go.main.common.ACBuildVariantSpecificSettings
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACRemoteConfig
import com.sytarex.a2go.main.features.infobip.Infobip
import com.jakewharton.threetenabp.AndroidThreeTen
import com.google.firebase.FirebaseApp

import dagger.hilt.android.HiltAndroidApp

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.plugins.RxJavaPlugins

import net.danlew.android.joda.JodaTimeAndroid

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    companion object {
        /**
         * Assigned only in onCreate, and the setter is private; a read before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        ACBuildVariantSpecificSettings.initApp(appContext)
        JodaTimeAndroid.init(applicationContext)
        AndroidThreeTen.init(this)
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
        // FirebaseInitProvider does this before onCreate on a device; a host that starts no providers first
        // (Robolectric) needs it here. A second call returns the app that is already there.
        FirebaseApp.initializeApp(this)
        ACLoginManager.updateTrackingProperties()
        ACRemoteConfig.fetchConfig()
        // Without a handler, RxJava sends an error it cannot deliver to a subscriber, such as one
        // raised after disposal, to the thread's uncaught-exception handler, which crashes the
        // app; here it is only logged.
        RxJavaPlugins.setErrorHandler { e ->
            android.util.Log.w("RxJava", "Undeliverable exception received, not sure what to do.", e)
        }
        // RxJava 2 and RxJava 3 keep separate plugin state, so the handler above does not cover 3
        // and this one is needed too.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler { e ->
            android.util.Log.w("RxJava3", "Undeliverable exception received, not sure what to do.", e)
        }

        Infobip.init(this)
        // Runs only after Infobip.init and only when currentUser is not null.
        ACLoginManager.currentUser?.let {
            Infobip.setExternalIdIfNeeded(it)
        }
    }

}
