package com.sytarex.a2go

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The start command: the stand-in server (started by JobTestBase) and the app under Robolectric, started as the
 * launcher starts it (App, then the launcher activity); prints what the first screen shows.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
class AppStart : JobTestBase() {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launched = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        val first = next<Activity>(launched)
        println("Stand-in server: ${server.baseUrl()}")
        println("First screen: ${first.javaClass.simpleName}")
        texts(first).filter { it.isNotBlank() }.forEach { println("  $it") }
    }
}
