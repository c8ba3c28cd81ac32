package com.sytarex.a2go

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.sytarex.a2go.LogisticsSupport.await
import com.sytarex.a2go.LogisticsSupport.openLogistics
import com.sytarex.a2go.LogisticsSupport.unlockZoe
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The parking barriers of a rental, opened from where the device stands (its fused location, see LocationSupport). */
@Config(shadows = [LocationSupport.ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class BarrierJobsTest : TripTestBase() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun opened(name: String) =
        server.records("barriers").single { it["name"].asString == name }["action"].let { !it.isJsonNull && it.asString == "Open" }

    // From 2 km away the server refuses to open the barrier, the sheet says so and lets it be tried again
    @Test
    fun barrierTooFarAwayIsNotOpened() {
        LocationSupport.placeDevice(46.0680, 14.5043)
        reserve()
        tap(activeRent(startRental()), R.id.barriersButton)
        val sheet = dialog()
        waitForText(sheet, "Kongresni trg entry")
        tap(sheet, R.id.openButton)
        waitUntil("the refusal") { texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "too far" in it } }
        assertTrue(server.records("barriers").none { opened(it["name"].asString) })
        // the Open button is back, to try again from nearer
        assertTrue(sheet.findViewById<View>(R.id.openButton)!!.isEnabled)
    }

    // In a logistics rental the barriers sheet lists the barriers near the device once it has a fix, and opens one
    @Test
    fun openAParkingBarrierDuringALogisticsRental() {
        LocationSupport.placeDevice(46.0502, 14.5045)
        openLogistics()
        compose.unlockZoe()
        compose.onNodeWithText("Parking barriers").performScrollTo().performClick()
        compose.await("Kongresni trg exit")
        compose.onAllNodesWithText("Open")[0].performClick()
        waitUntil("a barrier opened") { opened("Kongresni trg entry") }
    }
}
