package com.sytarex.a2go

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.keyless.reservationFlow.ACKeylessReservationActivity
import com.sytarex.a2go.main.features.keyless.select.ACKeylessSelectLocationActivity
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Ana (tag keylessBeta in the seed) logged in for Slovenia with car sharing chosen, as onboarding and the login
 * screen store them (the login screen's own call); then the app starts from SplashActivity, which opens the
 * car-sharing drawer, and the user taps the keyless tab of its bottom navigation.
 */
fun JobTestBase.startKeylessSearch(): ActivityController<ACCarSharingDrawerActivity> {
    ACAppPreferences.currentProvider = ACProvider.Slovenia
    ACAppPreferences.currentService = ACServiceType.CarSharing
    var loggedIn: ACUser? = null
    ACUserClient().login(ACUser("ana.novak@example.com", "Test1234!"), ACProvider.Slovenia.id, object : UserResponseHandler {
        override fun onUserReceived(user: ACUser?) {
            ACLoginManager.addOrUpdateUser(user!!)
            loggedIn = user
        }
        override fun onFailure(error: ACError) = throw AssertionError("login failed: ${error.message}")
    })
    waitUntil("login") { loggedIn != null }
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val drawer = launchNext<ACCarSharingDrawerActivity>(splash)
    drawer.get().findViewById<View>(R.id.ACKeylessSearchFragment)!!.performClick()
    return drawer
}

/** Waits until [condition] holds while the app's clock runs on (frames, debounces, delayed posts), as a user waits. */
fun JobTestBase.waitForKeyless(compose: ComposeTestRule, what: String, condition: () -> Boolean) = waitUntil(what) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    compose.waitForIdle()
    condition()
}

/** Whether some screen or dialog shows [text] (one of a node's texts, as a whole). */
fun ComposeTestRule.shows(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

/** The texts of the dialog on top. */
fun JobTestBase.keylessDialogTexts() = ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

/** Starts the activity [from] started last, as Android would, and keeps its controller (to close it later). */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> JobTestBase.launchNext(from: Activity): ActivityController<T> {
    var intent: Intent? = null
    waitUntil("an activity to start") { intent = shadowOf(from).nextStartedActivity; intent != null }
    return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup()
}

/** In the location picker the card [card] opens: searches [query], taps the location [name]; the result goes back. */
fun JobTestBase.pickKeylessLocation(compose: ComposeTestRule, drawer: Activity, card: String, query: String, name: String) {
    compose.onNodeWithText(card).performClick()
    var request: Intent? = null
    waitUntil("the location picker to start") { request = shadowOf(drawer).nextStartedActivityForResult?.intent; request != null }
    val picker = Robolectric.buildActivity(ACKeylessSelectLocationActivity::class.java, request).setup()
    compose.onNodeWithContentDescription("Search").performClick()
    compose.onNode(hasSetTextAction()).performTextInput(query)
    waitForKeyless(compose, "$name in the picker") { compose.shows(name) }
    compose.onNodeWithText(name).performClick()
    waitUntil("the picker to close") { picker.get().isFinishing }
    val result = shadowOf(picker.get())
    picker.pause().stop().destroy()
    shadowOf(drawer).receiveResult(request, result.resultCode, result.resultIntent)
}

/** Opens the date-and-time card [card], keeps the day the calendar offers (or taps [day]) and the time 08:00. */
fun pickKeylessDateTime(compose: ComposeTestRule, card: String, day: String? = null) {
    compose.onNodeWithText(card).performClick()
    if (day != null) compose.onNodeWithText(day).performClick()
    compose.onNodeWithText("Next").performClick()
    compose.onNodeWithText("OK").performClick()
}

/**
 * Searches as searchTwoLocationsAndATime does: pick-up at the airport, drop-off in the centre, pick-up tomorrow
 * 08:00 and drop-off three days later (the calendars' first offer), then Search; returns the reservation flow that
 * opens over the drawer.
 * With [sameDropOff], "Return to the same location" is turned back on after the drop-off is chosen.
 */
fun JobTestBase.searchKeyless(compose: ComposeTestRule, drawerController: ActivityController<ACCarSharingDrawerActivity>,
                              sameDropOff: Boolean = false): ActivityController<ACKeylessReservationActivity> {
    val drawer = drawerController.get()
    pickKeylessLocation(compose, drawer, "Select pick-up location", "Airport", "Ljubljana Airport Keyless")
    compose.onNode(isToggleable()).performClick() // "Return to the same location" off
    pickKeylessLocation(compose, drawer, "Select drop-off location", "Center", "Ljubljana Center Keyless")
    if (sameDropOff) compose.onNode(isToggleable()).performClick()
    pickKeylessDateTime(compose, "Select pick-up date and time")
    pickKeylessDateTime(compose, "Select drop-off date and time")
    compose.onNodeWithText("Search").performClick()
    return launchNext<ACKeylessReservationActivity>(drawer).also { drawerController.pause().stop() }
}

/**
 * Reserves as seeOffersPricedAndReserveOne does: opens the offer [title], reserves and pays with the default card.
 * The flow closes and opens the drawer (CLEAR_TOP on the singleTop drawer below it): the running drawer gets the
 * intent and comes back.
 */
fun JobTestBase.reserveKeyless(compose: ComposeTestRule, flow: ActivityController<ACKeylessReservationActivity>, title: String,
                               drawer: ActivityController<ACCarSharingDrawerActivity>) {
    waitForKeyless(compose, "the offer $title") { compose.shows(title) }
    compose.onNodeWithText(title).performClick()
    shadowOf(flow.get()).clearNextStartedActivities() // what the app started before (the picker's permission requests)
    compose.onNodeWithText("Reserve and pay").performScrollTo().performClick()
    var next: Intent? = null
    waitForKeyless(compose, "the reservation") { next = shadowOf(flow.get()).nextStartedActivity; next != null }
    assertEquals(ACCarSharingDrawerActivity::class.java.name, next!!.component!!.className)
    assertTrue(flow.get().isFinishing)
    flow.pause().stop().destroy()
    drawer.newIntent(next).restart().resume()
}

/** Opens the drawer and taps the item [title]; closing the drawer runs the item's action. */
fun JobTestBase.tapKeylessDrawerItem(drawer: Activity, title: String) {
    val layout = drawer.findViewById<DrawerLayout>(R.id.drawerLayout)!!
    layout.openDrawer(GravityCompat.START, false)
    var item: ACNavigationItemView? = null
    waitUntil("drawer item $title") { item = navigationItems(layout).firstOrNull { it.text == title && it.isShown }; item != null }
    item!!.performClick()
    layout.closeDrawer(GravityCompat.START, false)
}

private fun navigationItems(root: View): List<ACNavigationItemView> = when (root) {
    is ACNavigationItemView -> listOf(root)
    is ViewGroup -> (0 until root.childCount).flatMap { navigationItems(root.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the positive button of the dialog on top. */
fun tapKeylessDialogButton() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive)!!.performClick()
