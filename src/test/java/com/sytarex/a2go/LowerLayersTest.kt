/*
 * Checks rules in the layers beneath the screens, one per test: a refresh of the current user
 * keeps the stored accounts as they were, stored settings let the app start with the stub server
 * stopped, prices are formatted per provider, dates show in Ljubljana time, paging arithmetic
 * holds, keyless locations get a refresh key and a closed socket is classified under a Turkish
 * locale. The tests call the real client and repository classes against the base class's stub
 * server and wait for their asynchronous results with waitUntil.
 */
package com.sytarex.a2go

import android.app.Activity
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.extensions.dateAndTimeString
import com.sytarex.a2go.main.common.extensions.withLjubljanaTimeZone
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessLocationsDataSource
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.onboarding.ACOnboardingActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import com.sytarex.a2go.main.network.ResponseParser
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.StubServer
import java.io.IOException
import java.util.Locale

/** Rules of the lower layers (accounts, settings, prices, dates, paging) that the jobs rest on. */
class LowerLayersTest : JobTestBase() {

    @Test
    fun refreshedAccountKeepsItsTokenAndPlace() {
        // Two accounts are signed in, and the first one is still the current one. The refresh
        // below must not change that.
        val ana = signIn("ana.novak@example.com")
        val eva = signIn("eva.kralj@example.com")
        assertEquals(ana.id, ACLoginManager.currentUser?.id)

        var refreshed: ACUser? = null
        // The handler only stores the reloaded user. A failure is thrown back as an AssertionError
        // from the callback.
        ACUserClient().loadCurrentUser(object : UserResponseHandler {
            override fun onUserReceived(user: ACUser?) { refreshed = user }
            override fun onFailure(error: ACError) = throw AssertionError(error.message)
        })
        waitUntil("the refreshed account") { refreshed != null }

        // The refreshed account must keep both its place and its token. Both lists are compared in
        // sign-in order, ana before eva.
        assertEquals(listOf(ana.id, eva.id), ACLoginManager.allUsers.map { it.id })
        assertEquals(listOf(ana.token, eva.token), ACLoginManager.allUsers.map { it.token })
        assertEquals(ana.id, ACLoginManager.currentUser?.id)
    }

    @Test
    fun storedSettingsLetTheAppStartWithoutTheServer() {
        assertEquals(ACOnboardingActivity::class.java, next<Activity>(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).javaClass)
        waitUntil("the settings to be stored") { ACAllSettingsRepository().getAllSettings() != null }

        // The port is kept so that the server can be started again on the same one.
        val port = server.port()
        server.stop()
        try {
            // With the server stopped, Splash must still reach onboarding using only the settings
            // stored by the first start.
            assertEquals(ACOnboardingActivity::class.java, next<Activity>(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).javaClass)
        } finally {
            // This runs even when the assertion fails, so the base class's server field holds a
            // running server again afterwards.
            server = StubServer.start(port)
        }
    }

    @Test
    fun pricesShowInTheProvidersCurrencyWithTheSecondOneConverted() {
        ACAppPreferences.currentProvider = ACProvider.Slovenia
        ACAllSettingsRepository().loadAllSettings().blockingGet()
        waitUntil("the settings to be stored") { ACAllSettingsRepository().getCurrentSettings() != null }
        // use3Decimal allows a third decimal but does not force one: 15.5 shows two decimals and
        // 0.125 keeps three. Without the flag, 0.125 rounds up to 0.13.
        assertEquals("15.50 €", ACPriceFormatter().getSimplePriceText(15.5, use3Decimal = true))
        assertEquals("0.125 €/min", ACPriceFormatter().getMinutePrice(0.125, use3Decimal = true))
        assertEquals("0.13 €/min", ACPriceFormatter().getMinutePrice(0.125))

        // A Croatian account: prices in kuna with the euro amount beside them.
        signIn("marko.horvat@example.com")
        assertEquals(ACProvider.Croatia, ACAppPreferences.currentProvider)
        // For Croatia the amount stays in kuna with the euro amount in parentheses. newLine moves
        // the parenthesised part onto a second line.
        assertEquals("150.69 kn (20.00 €)", ACPriceFormatter().getSimplePriceText(150.69))
        assertEquals("150.69 kn\n(20.00 €)", ACPriceFormatter().getSimplePriceText(150.69, newLine = true))
        assertEquals("kn", ACLoginManager.userCurrency)
    }

    @Test
    fun datesShowInLjubljanaTime() {
        // Parses an ISO UTC string with the app's Gson, the way server dates arrive.
        fun shown(utc: String) = gson.fromJson("\"$utc\"", DateTime::class.java).withLjubljanaTimeZone.dateAndTimeString

        // July is summer time (UTC+2), so 07:05Z shows as 09:05. In winter (UTC+1), 23:30Z on 31
        // December already falls on 1 January. Day and month have no leading zero.
        assertEquals("5.7.2024, 09:05", shown("2024-07-05T07:05:00.000Z"))
        assertEquals("1.1.2025, 00:30", shown("2024-12-31T23:30:00.000Z"))
    }

    @Test
    fun pagesStepByTheLimitUntilTheTotal() {
        assertEquals(mapOf("limit" to "15", "offset" to "15"), Pagination.getPagingParameters(15))

        // Offset 0 of 31 items is the first page. Since 0 + 15 < 31, more remain and the next
        // offset is 15.
        val first = Pagination.preparePage(0, 31, listOf<Any>()).pagination!!.info!!
        assertTrue(first.isFirstPage())
        assertTrue(first.canLoadMore)
        assertEquals(15, first.nextPageOffset)

        val middle = Pagination.preparePage(15, 31, listOf<Any>()).pagination!!.info!!
        assertFalse(middle.isFirstPage())
        assertTrue(middle.canLoadMore)
        // Offset 15 of 31 still leaves item 31 for another page. A total of 30 from offset 15, or
        // 15 from offset 0, ends the paging.
        assertFalse(Pagination.preparePage(15, 30, listOf<Any>()).pagination!!.info!!.canLoadMore)
        assertFalse(Pagination.preparePage(0, 15, listOf<Any>()).pagination!!.info!!.canLoadMore)
    }

    @Test
    fun keylessLocationsRefreshFromTheStartOfTheAnchorsPage() {
        // The anchor is at position 7, with pages of 15 and no leading placeholders. Position 7
        // lies on the page that starts at 0, so the key is 0.
        val state = PagingState<Int, ACLocation>(listOf(), 7, PagingConfig(15), 0)
        assertEquals(0, ACKeylessLocationsDataSource().getRefreshKey(state))
    }

    @Test
    fun closedSocketIsACancelInATurkishLocale() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            assertTrue(ResponseParser.parseFailure(IOException("Socket is closed")).requestCanceled)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
