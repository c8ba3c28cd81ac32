/*
 * Drives the logistics screens end to end under Robolectric against a stub server. Each test logs
 * in and opens the logistics screen through LogisticsSupport, acts through the Compose rule or
 * plain views, and then checks the records the server holds. The `server` field, `waitUntil`,
 * `next`, `settle` and `texts` come from JobTestBase and are shared by every test. Tests that load
 * web images must call serveImages first. The two @After methods reset Glide and FileProvider,
 * which otherwise keep their state across tests in the same JVM.
 */
package com.sytarex.a2go

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.sytarex.a2go.LogisticsSupport.allowRequestedPermissions
import com.sytarex.a2go.LogisticsSupport.await
import com.sytarex.a2go.LogisticsSupport.deliverStartCommands
import com.sytarex.a2go.LogisticsSupport.gone
import com.sytarex.a2go.LogisticsSupport.openLogistics
import com.sytarex.a2go.LogisticsSupport.unlockZoe
import com.sytarex.a2go.LogisticsSupport.logisticsScreen
import com.sytarex.a2go.LogisticsSupport.runTrackingService
import com.sytarex.a2go.LogisticsSupport.drawLatestDialog
import com.sytarex.a2go.LogisticsSupport.serveImages
import com.sytarex.a2go.LogisticsSupport.takePhoto
import com.sytarex.a2go.LogisticsSupport.tap
import com.sytarex.a2go.LogisticsSupport.startedBy
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import androidx.core.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import com.bumptech.glide.Glide
import org.junit.After
import org.robolectric.shadows.ShadowToast
import com.sytarex.a2go.logistics.features.rentalFlow.endRent.LogisticsEndRentalActivity
import com.sytarex.a2go.logistics.features.vehicles.ACLogisticsReportDamageActivity
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.common.views.ACEditText
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * A fixed 411x891dp screen at xxhdpi. The pixel bounds and swipe distances below are measured on
 * this screen, so changing the qualifiers can move taps off their targets.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LogisticsJobsTest : JobTestBase() {

    /**
     * An empty rule launches no activity of its own; it finds the Compose content of whatever
     * activity the test has started.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * `single` throws unless exactly one user has this email, so a missing or duplicated seed user
     * fails the test here rather than giving a wrong answer.
     */
    private fun tracking(email: String) = server.records("users").single { it["email"].asString == email }["tracking"].asJsonObject

    @Test
    fun startWorkSendsPositionsUntilStopped() {
        val logistics = openLogistics()
        // Must run before Start is tapped, so that the app's bindService finds the service's
        // binder.
        val service = runTrackingService()

        compose.onNodeWithText("Start").performClick()
        // Tapping Start asks for the location permission; the Stop label only appears after the
        // answer is granted.
        allowRequestedPermissions(logistics)
        compose.await("Stop")
        // Start commands queue in the shadow application until this call hands them to the
        // service. Without it, the service never begins listening for locations.
        deliverStartCommands(service)

        val gps = shadowOf(logistics.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The network provider feeds the listener the service registered. The coordinates must
        // come back unchanged, to within 1e-9 degrees.
        gps.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 46.0512; longitude = 14.5061 })
        waitUntil("a position on the server") { server.records("trackingPositions").isNotEmpty() }
        val sent = server.records("trackingPositions").single()
        assertEquals(46.0512, sent["latitude"].asDouble, 1e-9)
        assertEquals(14.5061, sent["longitude"].asDouble, 1e-9)

        // a break, then back to work
        topBarEndAction().performClick()
        // The Stop label disappears while the user is on a break; the first tap on the end action
        // of the top bar starts the break.
        compose.gone("Stop")
        assertTrue(tracking(LogisticsSupport.ADMIN)["break"].asBoolean)
        // While on the break, the end action is the resume button, which has no text.
        topBarEndAction().performClick()
        compose.await("Stop")
        assertEquals(false, tracking(LogisticsSupport.ADMIN)["break"].asBoolean)

        compose.onNodeWithText("Stop").performClick()
        compose.await("Start")
        assertEquals(false, tracking(LogisticsSupport.ADMIN)["job"].asBoolean)
        // The stop command is delivered like the start one. Only after that does the service
        // remove its location listener, which the next line checks.
        deliverStartCommands(service)
        assertTrue(gps.getLocationUpdateListeners().isEmpty())
    }

    /** The right-most clickable of the top bar (the resume button while on a break has no text). */
    private fun topBarEndAction() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.boundsInRoot.bottom < 300f && SemanticsProperties.Text !in it.config }.maxBy { it.boundsInRoot.left }.id
        .let { id -> compose.onNode(SemanticsMatcher("node $id") { it.id == id }) }

    @Test
    fun filterLocationsAndSeeTheVehiclesOfOne() {
        openLogistics()
        compose.await("Ljubljana Railway Station", substring = true)
        // The filter panel is toggled twice. The second pass taps Empty only again to clear it,
        // and picks With chargers instead.
        compose.onNodeWithContentDescription("Filters").performClick()
        compose.onNodeWithText("Empty only").performClick()
        compose.onNodeWithText("Apply").performClick()
        compose.await("Bežigrad", substring = true) // where no car is free
        compose.gone("Ljubljana Railway Station", substring = true)
        compose.onNodeWithContentDescription("Filters").performClick()
        compose.onNodeWithText("Empty only").performClick()
        compose.onNodeWithText("With chargers").performClick()
        compose.onNodeWithText("Apply").performClick()
        compose.await("BTC City", substring = true)
        compose.gone("Ljubljana Railway Station", substring = true)
        // Tapping a location opens its vehicle list; both plates must show for BTC City.
        compose.onNodeWithText("BTC City", substring = true).performClick()
        compose.await("LJ ZOE-04")
        compose.await("LJ OCT-05")
    }

    /** Searches the shown vehicles list for [plate] and opens the one vehicle's details. */
    private fun openDetailsOf(plate: String) {
        // `onNode` requires exactly one node with a text field on the screen, or it throws.
        compose.onNode(hasSetTextAction()).performTextInput(plate)
        // Waits up to 10 s until the search leaves exactly one DETAILS button. The next line's
        // `onNodeWithText` fails on zero or several matches.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("DETAILS").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("DETAILS").performClick()
    }

    /** Taps VERIFY on the details. Robolectric draws no frames, and a Compose dialog measures again only when drawn: its first draw is stepped by hand. */
    private fun openVerifyDialog() {
        // The button is scrolled into view first, so the click lands on a laid-out node.
        compose.onNodeWithText("VERIFY").performScrollTo()
        // The clock is held so that the dialog's composition and its hand-made first draw happen
        // in a known order: 500 ms of clock, then drawLatestDialog.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("VERIFY").performClick()
        compose.mainClock.advanceTimeBy(500)
        drawLatestDialog()
        // Restored so that the later waits of the test run with the clock advancing on its own.
        compose.mainClock.autoAdvance = true
    }

    @Test
    fun seeTheVehiclesOnTheMapVerifyADamageAndReportANewOne() {
        val logistics = openLogistics()
        compose.onNodeWithText("Vehicles").performClick()
        compose.await("LJ ID3-02")
        // the map: without Play services Robolectric's map gets no camera bounds, so no markers; its screen replaces the list
        compose.onNodeWithText("Map").performClick()
        compose.gone("LJ ID3-02")
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("GPS button").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("List").performClick()
        compose.await("LJ ID3-02")
        openDetailsOf("ID3-02")
        compose.await("Scratch on the front bumper")
        compose.await("Not verified")

        openVerifyDialog()
        // With the dialog open, two nodes read VERIFY. Index 1 is taken as the dialog's confirm
        // button, and index 0 as the details button.
        compose.onAllNodesWithText("VERIFY")[1].performClick()
        // `single` expects the seed to hold exactly one damage record.
        waitUntil("the damage verified") { server.records("damages").single()["verified"].asBoolean }
        // `waitForIdle` runs the pending main-thread work on each poll, so the toast the app posts
        // after the server's answer can appear.
        waitUntil("the app's answer") { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Damage verified!", ShadowToast.getTextOfLatestToast())

        // Called before the report screen opens, so that every web image it loads through Glide is
        // answered locally.
        serveImages()
        compose.onNodeWithText("NEW DAMAGE").performScrollTo().performClick()
        val report = next<ACLogisticsReportDamageActivity>(logistics)
        val schematic = report.findViewById<ViewGroup>(R.id.damageSchematicView)!!
        // Child 0 is the schematic itself. The tap at (100, 50) in its coordinates is repeated
        // until a second child, the mark, is added.
        waitUntil("a place marked on the schematic") { tap(schematic.getChildAt(0), 100f, 50f); schematic.childCount > 1 }
        report.findViewById<EditText>(R.id.descriptionEditText)!!.setText("Dent in the rear door")
        report.findViewById<View>(R.id.containerAddImage)!!.performClick()
        allowRequestedPermissions(report)
        takePhoto(report)
        report.findViewById<Button>(R.id.reportButton)!!.performClick()
        // A count of two means the seeded damage plus the new one.
        waitUntil("the report on the server") { server.records("damages").size == 2 }
        val sent = server.records("damages").single { it["damageDescription"].asString == "Dent in the rear door" }
        assertEquals(1, sent["images"].asJsonArray.size())
        assertEquals(1, sent["schematics"].asJsonArray.size())
    }

    // The server cannot be reached when a damage is verified: the screen says so
    @Test
    fun failedDamageVerificationIsShown() {
        openLogistics()
        compose.onNodeWithText("Vehicles").performClick()
        openDetailsOf("ID3-02")
        compose.await("Not verified")
        openVerifyDialog()
        // The port is kept so that the restarted server listens where the app already sends its
        // requests.
        val port = server.port()
        server.stop()
        try {
            compose.onAllNodesWithText("VERIFY")[1].performClick()
            waitUntil("the failure shown") { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        } finally {
            // In `finally`, the server comes back up even when an assertion fails, so later tests
            // still have it.
            server = StubServer.start(port)
        }
    }

    // The report screen is recreated while the camera is open; the photo taken then joins the report
    @Test
    fun photoTakenWhileTheReportScreenWasRecreatedIsSent() {
        val logistics = openLogistics()
        serveImages()
        compose.onNodeWithText("Vehicles").performClick()
        openDetailsOf("ID3-02")
        compose.await("NEW DAMAGE")
        compose.onNodeWithText("NEW DAMAGE").performScrollTo().performClick()
        // The controller is needed so the report screen can be recreated after the camera request.
        val screen = startedBy<ACLogisticsReportDamageActivity>(logistics)
        screen.get().findViewById<View>(R.id.containerAddImage)!!.performClick()
        allowRequestedPermissions(screen.get())
        // The camera request is captured from the old instance before it is recreated.
        val camera = shadowOf(screen.get()).nextStartedActivityForResult!!
        // `recreate` gives a new activity instance. Everything after this line works on that
        // instance, which must accept a result requested by its predecessor.
        val report = screen.recreate().get()
        val target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The photo is written under the file name the request asked for, in the new instance's
        // external Pictures folder.
        File(report.getExternalFilesDir(Environment.DIRECTORY_PICTURES), target.lastPathSegment!!).writeBytes(LogisticsSupport.jpeg())
        // The old request code is delivered to the new instance, as Android does for a result that
        // arrives after recreation.
        shadowOf(report).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, Intent())
        val schematic = report.findViewById<ViewGroup>(R.id.damageSchematicView)!!
        waitUntil("a place marked on the schematic") { tap(schematic.getChildAt(0), 100f, 50f); schematic.childCount > 1 }
        report.findViewById<EditText>(R.id.descriptionEditText)!!.setText("Dent in the rear door")
        report.findViewById<Button>(R.id.reportButton)!!.performClick()
        waitUntil("the report on the server") { server.records("damages").size == 2 }
        assertEquals(1, server.records("damages").single { it["damageDescription"].asString == "Dent in the rear door" }["images"].asJsonArray.size())
    }

    /**
     * Undoes serveImages' loader and drops Glide's singleton, so the next test starts with a fresh
     * Glide.
     */
    @After
    fun stopServingImages() = Glide.tearDown()

    /** FileProvider keeps the file roots it read first for the whole JVM, but each test has its own files folder. */
    @After
    fun forgetFileRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    // A report without a marked place, description and photo is not sent
    @Test
    fun incompleteDamageReportIsNotSent() {
        val logistics = openLogistics()
        compose.onNodeWithText("Vehicles").performClick()
        compose.await("LJ ID3-02")
        // No search here: the first DETAILS button in the list is taken.
        compose.onAllNodesWithText("DETAILS")[0].performClick()
        compose.await("NEW DAMAGE")
        compose.onNodeWithText("NEW DAMAGE").performClick()
        val report = next<ACLogisticsReportDamageActivity>(logistics)
        // Report is tapped with no mark, no description and no photo.
        report.findViewById<Button>(R.id.reportButton)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's views must include the description prompt; `texts` collects them from the
        // dialog's decor view.
        assertTrue(texts(dialog.window!!.decorView).contains("Please describe the damage."))
        // Still only the seeded damage: the incomplete report was not sent.
        assertEquals(1, server.records("damages").size)
    }

    @Test
    fun reserveUnlockLockAndEndRental() {
        val logistics = openLogistics()
        compose.unlockZoe()
        // Unlocking through unlockZoe must have left exactly one reservation In Use, tied to the
        // car id checked next.
        val reservation = server.records("reservations").single { it["status"].asString == "In Use" }
        assertEquals("30e3de052ac939677645826a", reservation["carID"].asString)

        compose.await("UNLOCK")
        // Swipes 900 px, from 400 px left of the slider's centre to 500 px right of it. The lock
        // swipe below runs the same way in reverse.
        compose.onNodeWithText("UNLOCK").performTouchInput { swipe(Offset(centerX - 400f, centerY), Offset(centerX + 500f, centerY)) }
        waitUntil("the car unlocked") { carLock() == "unlocked" }
        compose.await("LOCK")
        compose.onNodeWithText("LOCK").performTouchInput { swipe(Offset(centerX + 400f, centerY), Offset(centerX - 500f, centerY)) }
        waitUntil("the car locked") { carLock() == "locked" }
        settle() // END RENTAL is enabled once the app's answer (the car locked) lands

        compose.onNodeWithText("END RENTAL").performScrollTo().performClick()
        next<LogisticsEndRentalActivity>(logistics)
        compose.await("End")
        compose.onNodeWithText("End").performClick()
        // Records are compared by their `_id` JSON element, so the check follows this very
        // reservation to Completed.
        waitUntil("the rental ended") { server.records("reservations").single { it["_id"] == reservation["_id"] }["status"].asString == "Completed" }
    }

    /**
     * Reads the central lock state from the telematics record of LJ ZOE-01; the car record must
     * exist exactly once.
     */
    private fun carLock() = server.records("cars").single { it["plateNumber"].asString == "LJ ZOE-01" }["telematics"].asJsonObject["centralLock"].asString

    @Test
    fun searchBarriersAndOpenOneAsAdmin() {
        openLogistics()
        compose.onNodeWithText("Barriers").performClick()
        compose.await("Station garage ramp")
        // The search must hide Station garage ramp and keep Kongresni trg exit.
        compose.onNode(hasSetTextAction()).performTextInput("Kongresni")
        compose.gone("Station garage ramp")
        compose.await("Kongresni trg exit")
        compose.onAllNodesWithText("Open")[1].performClick()
        // The action field may be JSON null before any action is taken, so it is checked before
        // being read as a string.
        waitUntil("the barrier open") { server.records("barriers").single { it["name"].asString == "Kongresni trg exit" }["action"].let { !it.isJsonNull && it.asString == "Open" } }
        compose.await("Opening…")
    }

    @Test
    fun switchTheWorkingAccount() {
        // The controller is kept so that the logistics screen can be stopped while another
        // activity logs in, and then brought back.
        val screen = logisticsScreen()
        val logistics = screen.get()
        compose.onNodeWithText("Accounts").performClick()
        compose.onNodeWithText("Add account").performClick()
        val login = next<ACLoginActivity>(logistics)
        // Pausing and stopping the logistics screen matches what happens when the login screen
        // covers it.
        screen.pause().stop()
        login.findViewById<ACEditText>(R.id.emailEditText)!!.editText.setText("ana.novak@example.com")
        login.findViewById<ACEditText>(R.id.passwordEditText)!!.editText.setText("Test1234!")
        login.findViewById<Button>(R.id.loginButton)!!.performClick()
        // Each poll runs 100 ms of the main looper, until the login activity finishes itself.
        waitUntil("login to finish") { LogisticsSupport.advance(100); login.isFinishing }
        // Coming back through restart, start and resume lets the screen show the added account.
        screen.restart().start().resume()
        compose.await("ana.novak@example.com")
        // Adding an account does not switch to it: the current user stays the admin until the new
        // account is tapped.
        assertEquals(LogisticsSupport.ADMIN, ACLoginManager.currentUser?.email)
        compose.onNodeWithText("ana.novak@example.com").performClick()
        assertEquals("ana.novak@example.com", ACLoginManager.currentUser?.email)
    }
}
