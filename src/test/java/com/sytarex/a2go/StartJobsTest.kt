/*
 * Runs the app's start-up paths as real screens: the first launch, a start with stored choices,
 * the retry after a failed settings load, onboarding, the drawer's country and service changes,
 * and switching between stored accounts. Each test stores choices or accounts with the shared
 * helpers, opens the app through SplashActivity with launch, and then follows each screen the one
 * before it starts with next. It checks both the texts shown and the preferences written. The
 * settings-error test stops the shared server and brings it back on the same port whatever
 * happens, so the tests after it can still reach it.
 */
package com.sytarex.a2go

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sytarex.a2go.carRental.features.ACRentDrawerActivity
import com.sytarex.a2go.delivery.features.ACDeliveryDrawerActivity
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.ACSettingsErrorActivity
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.changeService.ACChangeServiceActivity
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.onboarding.ACOnboardingActivity
import com.sytarex.a2go.main.features.pickCountry.ACPickCountryActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

class StartJobsTest : JobTestBase() {

    /**
     * The empty rule starts no activity itself; it lets onNodeWithText find Compose nodes in the
     * activities the tests launch.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstStartLoadsSettingsAndOpensOnboarding() {
        // With nothing stored beforehand, the splash must lead to onboarding.
        val onboarding = launch<ACOnboardingActivity>()

        // getAllSettings!! fails the test if the launch stored no settings; each of the four
        // countries must have a current time.
        val settings = ACAllSettingsRepository().getAllSettings()!!
        assertTrue(listOf(settings.slovenia, settings.croatia, settings.macedonia, settings.austria).all { it.currentTime != null })
        assertTrue(texts(onboarding).containsAll(listOf("Choose your country", "Slovenia", "Croatia", "North Macedonia", "Austria")))
    }

    @Test
    fun secondStartGoesStraightToTheStoredService() {
        // choose also grants the location permission, so the start can skip onboarding and go
        // straight to the rental drawer.
        choose(ACProvider.Croatia, ACServiceType.CarRental)

        val drawer = launch<ACRentDrawerActivity>()

        assertTrue(headerTexts(drawer).contains("A2Go Croatia"))
    }

    @Test
    fun failedSettingsLoadShowsTheErrorScreenAndRetryLoadsThem() {
        // The port is kept so the restarted server answers at the address the app calls. stopped
        // tells the finally block whether it still has to restart it.
        val port = server.port()
        server.stop()
        var stopped = true
        try {
            val error = launch<ACSettingsErrorActivity>()
            // The text comes from the app's string resources, so the check follows the app's own
            // wording.
            compose.onNodeWithText(error.getString(R.string.splash_error_no_settings)).assertExists()

            // The server comes back before the retry is tapped, so the splash it reopens can load
            // the settings.
            server = StubServer.start(port)
            // Cleared at once so the finally block does not start a second server on the same
            // port.
            stopped = false
            compose.onNodeWithText(error.getString(R.string.splash_error_retry)).performClick()

            // The retry finishes the error screen and opens the splash, which now loads the
            // settings and goes on to onboarding.
            assertTrue(error.isFinishing)
            val splash = next<SplashActivity>(error)
            next<ACOnboardingActivity>(splash)
        } finally {
            // Runs only if the test failed before the restart above.
            if (stopped) server = StubServer.start(port)
        }
    }

    @Test
    fun onboardingStoresCountryAndServiceAndOpensThatService() {
        val onboarding = launch<ACOnboardingActivity>()

        onboarding.findViewById<View>(R.id.containerCroatia)!!.performClick()
        waitUntil("the service step") { texts(onboarding).contains("Choose a service") }
        // The country is stored as soon as it is tapped, before any later step.
        assertEquals(ACProvider.Croatia, ACAppPreferences.currentProvider)
        onboarding.findViewById<View>(R.id.rentButton)!!.performClick()
        assertEquals(ACServiceType.CarRental, ACAppPreferences.currentService)

        waitUntil("the location step") { texts(onboarding).contains("Allow location") }
        onboarding.findViewById<View>(R.id.continueButton)!!.performClick()
        // Denying the location must not stop onboarding; the paused main looper is then advanced
        // 200 ms before the next step is awaited.
        answerPermission(onboarding, Manifest.permission.ACCESS_FINE_LOCATION, grant = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        waitUntil("the notification step") { texts(onboarding).contains("Allow notifications") }
        onboarding.findViewById<View>(R.id.continueButton)!!.performClick()
        // Granting the last permission ends onboarding, which opens the drawer of the chosen
        // service and finishes itself.
        answerPermission(onboarding, Manifest.permission.POST_NOTIFICATIONS, grant = true)

        val drawer = next<ACRentDrawerActivity>(onboarding)
        assertTrue(onboarding.isFinishing)
        assertTrue(headerTexts(drawer).contains("A2Go Croatia"))
    }

    @Test
    fun changeCountryFromTheDrawer() {
        choose(ACProvider.Slovenia)
        val drawer = launch<ACCarSharingDrawerActivity>()

        tapInDrawer(drawer, drawer.getString(R.string.settings_change_country))
        val picker = next<ACPickCountryActivity>(drawer)
        // Changing the country closes the drawer; the picker later opens a new one.
        assertTrue(drawer.isFinishing)
        picker.findViewById<View>(R.id.containerAustria)!!.performClick()

        // The service is unchanged, so picking Austria reopens the car-sharing drawer with the new
        // country in its header.
        val again = next<ACCarSharingDrawerActivity>(picker)
        assertEquals(ACProvider.Austria, ACAppPreferences.currentProvider)
        assertTrue(picker.isFinishing)
        assertTrue(headerTexts(again).contains("A2Go Austria"))
    }

    @Test
    fun switchServiceFromTheDrawer() {
        choose(ACProvider.Slovenia, ACServiceType.CarSharing)
        val drawer = launch<ACCarSharingDrawerActivity>()

        tapInDrawer(drawer, drawer.getString(R.string.base_drawer_change_service))
        val services = next<ACChangeServiceActivity>(drawer)
        assertTrue(texts(services).containsAll(listOf("Car sharing", "Courier", "Delivery", "Rent a car")))
        // Choosing delivery stores the service and replaces this screen with the delivery drawer.
        services.findViewById<View>(R.id.deliveryButton)!!.performClick()

        next<ACDeliveryDrawerActivity>(services)
        assertEquals(ACServiceType.Delivery, ACAppPreferences.currentService)
        assertTrue(services.isFinishing)
    }

    @Test
    fun switchBetweenStoredAccountsAndLogOut() {
        choose()
        // The test expects the header to show the account signed in first, so the second sign-in
        // is stored without becoming current.
        val ana = signIn("ana.novak@example.com")
        val eva = signIn("eva.kralj@example.com")
        val drawer = launch<ACCarSharingDrawerActivity>()
        assertTrue(headerTexts(drawer).contains(ana.email))

        switchAccount(drawer, eva.email!!)
        assertEquals(eva.id, ACLoginManager.currentUser?.id)
        assertTrue(headerTexts(drawer).contains(eva.email))
        settle() // the switched account's screen loads (and stores) it again before the log out

        // Logging out the switched account makes the remaining stored account current. The switch
        // button is then gone, with one account left.
        tapInDrawer(drawer, drawer.getString(R.string.car_sharing_drawer_log_out))
        assertEquals(ana.id, ACLoginManager.currentUser?.id)
        assertTrue(headerTexts(drawer).contains(ana.email))
        assertEquals(View.GONE, drawer.findViewById<View>(R.id.switchAccountsButton)!!.visibility)
        settle()

        // Logging out the last account leaves no one logged in, and the drawer offers log in
        // instead.
        tapInDrawer(drawer, drawer.getString(R.string.car_sharing_drawer_log_out))
        assertFalse(ACLoginManager.isUserLoggedIn())
        assertTrue(drawerItems(drawer).contains(drawer.getString(R.string.car_sharing_drawer_log_in)))
    }
}
