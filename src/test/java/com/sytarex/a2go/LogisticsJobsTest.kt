package com.sytarex.a2go

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.isRoot
import org.robolectric.annotation.Config
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.sytarex.a2go.LogisticsSupport.allowRequestedPermissions
import com.sytarex.a2go.LogisticsSupport.deliverStartCommands
import com.sytarex.a2go.LogisticsSupport.openLogistics
import com.sytarex.a2go.LogisticsSupport.runTrackingService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LogisticsJobsTest : JobTestBase() {

    @get:Rule
    val compose = createEmptyComposeRule()

    // J43
    @Test
    fun startWorkSendsPositionsUntilStopped() {
        val logistics = openLogistics()
        val tracking = runTrackingService()

        compose.onNodeWithText("Start").performClick()
        allowRequestedPermissions(logistics)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Stop").fetchSemanticsNodes().isNotEmpty() }
        deliverStartCommands(tracking)

        val gps = shadowOf(logistics.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        gps.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 46.0512; longitude = 14.5061 })
        waitUntil("a position on the server") { server.records("trackingPositions").isNotEmpty() }
        val sent = server.records("trackingPositions").single()
        assertEquals(46.0512, sent["latitude"].asDouble, 1e-9)
        assertEquals(14.5061, sent["longitude"].asDouble, 1e-9)
        println(compose.onRoot().printToString())
    }

    @Test
    fun explore() {
        openLogistics()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Ljubljana Railway Station", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Filters").performClick()
        compose.onNodeWithText("With chargers").performClick()
        compose.onNodeWithText("Apply").performClick()
        try { compose.waitUntil(10_000) { compose.onAllNodesWithText("BTC City", substring = true).fetchSemanticsNodes().isNotEmpty() } } catch (e: Throwable) { println("NOT SHOWN") }
        dump("TREE1")
        compose.onNodeWithText("BTC City", substring = true).performClick()
        compose.waitForIdle()
        Thread.sleep(2000)
        compose.waitForIdle()
        dump("TREE2")
    }

    fun dump(tag: String) {
        val n = compose.onAllNodes(isRoot()).fetchSemanticsNodes().size
        for (i in 0 until n) println(tag + " root $i\n" + compose.onAllNodes(isRoot())[i].printToString(Int.MAX_VALUE))
    }
}
