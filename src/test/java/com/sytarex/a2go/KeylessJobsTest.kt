package com.sytarex.a2go

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.TimeZone

/** Keyless reservations (Compose). A phone-sized screen: on Robolectric's default 320x470dp the search button lies below it. */
@Config(qualifiers = "w411dp-h891dp")
class KeylessJobsTest : JobTestBase() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val pickUpDay = LocalDate.now().plusDays(1)

    @Test
    fun searchTwoLocationsAndATime() {
        val drawer = startKeylessSearch()
        searchKeyless(compose, drawer)

        // The offers screen's header repeats the search
        val pickUp = pickUpDay.toString("EEE, dd. MMMM", Locale.ENGLISH) + "\n08:00"
        val dropOff = pickUpDay.plusDays(3).toString("EEE, dd. MMMM", Locale.ENGLISH) + "\n08:00"
        compose.onNode(hasText("Ljubljana Airport Keyless") and hasAnySibling(hasText(pickUp))).assertExists()
        compose.onNode(hasText("Ljubljana Center Keyless") and hasAnySibling(hasText(dropOff))).assertExists()
        compose.onNodeWithText("Available vehicles").assertExists()
    }

    // "Return to the same location" turned back on after choosing a drop-off returns the car at the pick-up
    @Test
    fun sameLocationTurnedBackOnDropsOffAtThePickUp() {
        searchKeyless(compose, startKeylessSearch(), sameDropOff = true)

        compose.onAllNodesWithText("Ljubljana Airport Keyless").assertCountEquals(2) // pick-up and drop-off
    }

    // On a device west of UTC the day picked in the calendar is the day searched
    @Test
    fun dayPickedWestOfUtcIsKept() {
        val zone = TimeZone.getDefault()
        val jodaZone = DateTimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"))
        try {
            searchKeyless(compose, startKeylessSearch())

            val pickUp = LocalDate.now().plusDays(1).toString("EEE, dd. MMMM", Locale.ENGLISH) + "\n08:00"
            compose.onNode(hasText("Ljubljana Airport Keyless") and hasAnySibling(hasText(pickUp))).assertExists()
        } finally {
            TimeZone.setDefault(zone)
            DateTimeZone.setDefault(jodaZone)
        }
    }

    // A drop-off that is not after the pick-up is refused
    @Test
    fun dropOffNotAfterPickUpIsRefused() {
        startKeylessSearch()
        pickKeylessDateTime(compose, "Select pick-up date and time")
        pickKeylessDateTime(compose, "Select drop-off date and time", day = pickUpDay.toString("EEEE, MMMM d, yyyy", Locale.US))

        assertEquals("The drop-off time must be after the pick-up time.", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Select drop-off date and time").assertExists()
    }

    @Test
    fun seeOffersPricedAndReserveOne() {
        val drawer = startKeylessSearch()
        val flow = searchKeyless(compose, drawer)
        waitForKeyless(compose, "the offers") { compose.shows("Economy") }
        compose.onNodeWithText("39.00 €").assertExists()   // per day
        compose.onNodeWithText("(117.00 €)").assertExists() // three days
        compose.onNodeWithText("(207.00 €)").assertExists() // the SUV

        reserveKeyless(compose, flow, "Economy", drawer)
        waitForKeyless(compose, "the upcoming reservations") { compose.shows("Paid and confirmed") }
        compose.onNodeWithText("Economy").assertExists()
        compose.onNodeWithText("117.00 €").assertExists()
    }

    @Test
    fun openUpcomingReservationAndCancelIt() {
        val drawer = startKeylessSearch()
        reserveKeyless(compose, searchKeyless(compose, drawer), "Economy", drawer)
        tapKeylessDrawerItem(drawer.get(), "Upcoming reservations")
        waitForKeyless(compose, "the upcoming reservation") { compose.shows("Paid and confirmed") }

        compose.onNodeWithText("Cancel").performClick()
        assertTrue(keylessDialogTexts().contains("Cancel reservation"))
        tapKeylessDialogButton() // Confirm
        waitForKeyless(compose, "the cancellation") { keylessDialogTexts().contains("Reservation cancelled") }
        tapKeylessDialogButton()
        waitForKeyless(compose, "the emptied list") { compose.shows("You have no upcoming reservations.") }
    }
}
