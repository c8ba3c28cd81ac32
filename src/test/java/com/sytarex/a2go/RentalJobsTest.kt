/*
 * Robolectric tests that drive the car-rental screens as a user would, by clicking views found by
 * id or shown text and checking texts, toasts, dialogs and started intents. Each test calls
 * logInForRental before anything else. That call stores car rental as the current service and logs
 * the user in, and both the drawer start and the client-made bookings depend on it. Asynchronous
 * loads are awaited with waitUntil. Steps whose results arrive through delayed posts use
 * waitWithClock instead, which also moves the main looper's clock on by 100 ms each poll.
 */
package com.sytarex.a2go

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.sytarex.a2go.carRental.data.ACRentReservationsClient
import com.sytarex.a2go.carRental.features.ACRentFlowActivity
import com.sytarex.a2go.carRental.features.ACRentReservationConfirmedFragment
import com.sytarex.a2go.carRental.features.locations.ACRentLocationDetailsActivity
import com.sytarex.a2go.carRental.features.locations.ACRentLocationsMapFragment
import com.sytarex.a2go.carRental.features.locations.ACRentMainLocationsFragment
import com.sytarex.a2go.carRental.features.offerDetails.ACRentOfferDetailsFragment
import com.sytarex.a2go.carRental.features.offerList.ACRentOfferListFragment
import com.sytarex.a2go.carRental.features.reservations.ACRentReservationActivity
import com.sytarex.a2go.carRental.features.reservations.ACRentReservationFragment
import com.sytarex.a2go.carRental.features.reservations.ACRentReservationListFragment
import com.sytarex.a2go.carRental.features.search.ACRentSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class RentalJobsTest : JobTestBase() {

    // Pick-up and drop-off locations, dates and times on the search screen, the offers, an extra, booking with the card.
    @Test
    fun searchOffersChooseExtraAndBook() {
        // Must come before startRentalDrawer, because the splash screen opens the rental drawer
        // only for the service that this call stores.
        logInForRental()
        val drawer = startRentalDrawer()
        val search = shownRentFragment(drawer, ACRentSearchFragment::class.java)
        val screen = search.requireView()
        pickRentLocation(drawer, screen.findViewById(R.id.pickUpLocationConstraintLayout)!!, "Ljubljana Airport")
        // The drop-off row takes its own location only after the switch is clicked, and the
        // one-way fee checked below needs two different locations.
        screen.findViewById<SwitchCompat>(R.id.dropOffLocationSwitch)!!.performClick()
        pickRentLocation(drawer, screen.findViewById(R.id.dropOffLocationConstraintLayout)!!, "Ljubljana City")
        val picker = openRentDatePicker(search, screen.findViewById(R.id.pickUpDateLayout)!!)
        // Taps the 10th and then the 13th of next month, so the range is valid and the save button
        // is enabled.
        tapRentDays(picker, 10, 13)
        picker.requireView().findViewById<View>(R.id.saveButton)!!.performClick()
        pickRentTime(screen.findViewById(R.id.pickUpTimeLayout)!!, 10, 0)
        // Drop-off at 9:30 is before the 10:00 pick-up time, so the rental is counted as 3 days,
        // not 4.
        pickRentTime(screen.findViewById(R.id.dropOffTimeLayout)!!, 9, 30)
        screen.findViewById<View>(R.id.rentSearchButton)!!.performClick()

        // 3 days of the cheapest car (35.00 € a day) and the one-way fee of 30.00 €
        val flow = next<ACRentFlowActivity>(drawer)
        val offers = shownRentFragment(flow, ACRentOfferListFragment::class.java).requireView()
        tapRentRow(offers, "Volkswagen Polo or similar")
        // 3 × 35.00 € + 30.00 € one-way fee = 135.00 €.
        assertTrue(texts(offers).containsAll(listOf("Ljubljana Airport", "Ljubljana City", "135.00 €")))

        val details = shownRentFragment(flow, ACRentOfferDetailsFragment::class.java).requireView()
        // The extras appear only after delayed posts run, so plain waitUntil would never see them.
        waitWithClock("the extras") { texts(details).contains("Child seat") }
        tapRentRow(details.findViewById(R.id.extrasOptionalRecyclerView)!!, "Child seat")
        // Adding the child seat raises 135.00 € to 150.00 €, so the seat costs 15.00 € here.
        assertTrue(texts(details).contains("150.00 €"))
        details.findViewById<View>(R.id.bookCarButton)!!.performClick()
        assertTrue(rentDialogTexts().contains("Do you want to book this vehicle for 150.00 €"))
        tapRentDialogButton("Yes")

        // The fragment must be resumed, not only added, before its texts are read.
        waitWithClock("the confirmation") { flow.supportFragmentManager.fragments.any { it is ACRentReservationConfirmedFragment && it.isResumed } }
        val confirmed = texts(flow)
        assertTrue(confirmed.toString(), confirmed.containsAll(listOf("Approved", "Ljubljana Airport", "Ljubljana City", "1x - Child seat", "150.00 €")))
        // Only the prefix is checked, since the reservation number differs from booking to
        // booking.
        assertTrue(confirmed.any { it.startsWith("RC-") })
    }

    // Fault path: booking before the extras have loaded books the car without extras, for the offer's price;
    // back on the confirmation, after the screen was rotated, still closes the booking.
    @Test
    fun bookBeforeTheExtrasHaveLoaded() {
        logInForRental()
        startRentalDrawer()
        val intent = Intent(ApplicationProvider.getApplicationContext(), ACRentFlowActivity::class.java)
        // Skips the search screen by handing the flow a search built with the clients, which is
        // one location and 3 days. The controller is kept so the activity can be recreated later.
        val controller = Robolectric.buildActivity(ACRentFlowActivity::class.java, intent.putExtra(ACRentFlowActivity.KEY_RENT, rentSearchThroughClients())).setup()
        val flow = controller.get()
        tapRentRow(shownRentFragment(flow, ACRentOfferListFragment::class.java).requireView(), "Volkswagen Polo or similar")
        // Clicked with no wait, so the extras list has not loaded yet.
        shownRentFragment(flow, ACRentOfferDetailsFragment::class.java).requireView().findViewById<View>(R.id.bookCarButton)!!.performClick()
        // 3 × 35.00 € with the same pick-up and drop-off location, so there is no one-way fee and
        // no extra.
        assertTrue(rentDialogTexts().contains("Do you want to book this vehicle for 105.00 €"))
        tapRentDialogButton("Yes")
        waitWithClock("the confirmation") { flow.supportFragmentManager.fragments.any { it is ACRentReservationConfirmedFragment && it.isResumed } }
        assertTrue(texts(flow).contains("105.00 €"))
        // recreate destroys the activity and builds a new one, as a rotation does. The back press
        // must then work on the new instance.
        val rotated = controller.recreate().get()
        rotated.onBackPressed()
        assertTrue(rotated.isFinishing)
    }

    // Searching with no location chosen is refused; no offers are asked for.
    @Test
    fun searchWithoutLocationAsksForIt() {
        logInForRental()
        val drawer = startRentalDrawer()
        val screen = shownRentFragment(drawer, ACRentSearchFragment::class.java).requireView()
        screen.findViewById<View>(R.id.rentSearchButton)!!.performClick()
        assertEquals("Please choose the locations, dates and times.", ShadowToast.getTextOfLatestToast())
        // A null next activity shows that the offer flow was never started.
        assertNull(shadowOf(drawer).nextStartedActivity)
    }

    // In the date picker a return day before the pick-up day starts the range again instead of ending it.
    @Test
    fun returnDayBeforePickUpDayRestartsTheRange() {
        logInForRental()
        val drawer = startRentalDrawer()
        val search = shownRentFragment(drawer, ACRentSearchFragment::class.java)
        val picker = openRentDatePicker(search, search.requireView().findViewById(R.id.pickUpDateLayout)!!)
        // 10 comes before the chosen 13, so it starts a new range at 10 instead of ending one. The
        // "To" label therefore keeps its placeholder and save stays disabled.
        tapRentDays(picker, 13, 10)
        val save = picker.requireView().findViewById<View>(R.id.saveButton)!!
        assertEquals("To", picker.requireView().findViewById<TextView>(R.id.toDateTextView)!!.text.toString())
        assertFalse(save.isEnabled)
        // 13 is now after the new start of 10, so it closes the range and save becomes enabled.
        tapRentDays(picker, 13)
        assertTrue(save.isEnabled)
    }

    // Rental locations as a list and on the map, a location's details, calling it and navigating there.
    @Test
    fun rentalLocationsListMapAndDetails() {
        logInForRental()
        val drawer = startRentalDrawer()
        tapRentDrawerItem(drawer, "Locations")
        val locations = shownRentFragment(drawer, ACRentMainLocationsFragment::class.java).requireView()
        // Uses waitUntil, since the list appears once the locations load.
        waitUntil("the list") { texts(locations).containsAll(listOf("Ljubljana Airport", "Ljubljana City", "Trg republike 3", "1000 Ljubljana")) }

        // Tab index 1 is the map tab, and selecting it swaps in the map fragment.
        locations.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        val map = shownRentFragment(drawer, ACRentLocationsMapFragment::class.java).requireView()
        waitUntil("the markers") { rentViews<ImageView>(map).any { it.contentDescription == "Ljubljana City" } }
        // Clicking the marker shows a text that begins with the location name and a newline.
        // Clicking that text's parent opens the details screen.
        rentViews<ImageView>(map).first { it.contentDescription == "Ljubljana City" }.performClick()
        (rentViews<TextView>(map).first { it.text.startsWith("Ljubljana City\n") }.parent as View).performClick()

        val details = next<ACRentLocationDetailsActivity>(drawer)
        assertTrue(texts(details).containsAll(listOf("Ljubljana City", "Trg republike 3", "1000 Ljubljana", "Monday: ", "07:00 - 20:00")))
        details.findViewById<View>(R.id.callButton)!!.performClick()
        val call = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The scheme-specific part is the dial URI without its scheme, which is the phone number
        // as dialled.
        assertEquals("+3861 234 5678", call.data!!.schemeSpecificPart)
        shadowOf(details).clickMenuItem(R.id.navigate)
        val navigation = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        // Only the coordinates part of the navigation URI is checked.
        assertTrue(navigation.data.toString().contains("loc:46.0512,14.5037"))
    }

    // The booking shows in my reservations (with the drawer's badge); cancelling it clears both.
    @Test
    fun seeBookingInMyReservationsAndCancelIt() {
        logInForRental()
        // The booking is made before the drawer starts, so the drawer's count already includes it.
        val booking = bookRentalThroughClients()
        val drawer = startRentalDrawer()
        waitUntil("the badge") { rentDrawerItem(drawer, "Reservations").visibility == View.VISIBLE }
        // The entry's texts are read in view order: the badge count first, then the title.
        assertEquals(listOf("1", "Reservations"), texts(rentDrawerItem(drawer, "Reservations")))

        tapRentDrawerItem(drawer, "Reservations")
        val reservation = shownRentFragment(drawer, ACRentReservationFragment::class.java).requireView()
        assertTrue(texts(reservation).containsAll(listOf("Volkswagen Polo or similar", booking.reservationData.reservationNumber, "Ljubljana Airport")))
        reservation.findViewById<View>(R.id.cancelButton)!!.performClick()
        assertTrue(rentDialogTexts().contains("Cancel reservation"))
        // The refund equals the price paid, which is 3 days × 35.00 €.
        assertTrue(rentDialogTexts().contains("You will get a refund of 105.00 €. Do you want to cancel the reservation?"))
        tapRentDialogButton("Confirm")

        // Once the booking is cancelled, the drawer goes back to the search screen.
        shownRentFragment(drawer, ACRentSearchFragment::class.java)
        // The Reservations entry itself is hidden once no booking is active.
        assertEquals(View.GONE, rentDrawerItem(drawer, "Reservations").visibility)
        // Starts at -1, so a 0 can only come from the callback, which checks that the server side
        // has no active reservation.
        var count = -1
        ACRentReservationsClient().getActiveReservationCount { count = it }
        waitUntil("the count") { count == 0 }
    }

    // With two bookings the list opens one; cancelling it there takes only its row off the list.
    @Test
    fun cancelOneOfTwoBookingsFromTheList() {
        logInForRental()
        // Offer 0 is the Volkswagen Polo and offer 1 is the Škoda Octavia, as the list checks
        // below show.
        bookRentalThroughClients(offer = 0)
        bookRentalThroughClients(offer = 1)
        val drawer = startRentalDrawer()
        waitUntil("the badge") { texts(rentDrawerItem(drawer, "Reservations")) == listOf("2", "Reservations") }
        tapRentDrawerItem(drawer, "Reservations")
        // With two bookings the entry shows a list. With one booking, as in the previous test, it
        // opens that reservation directly.
        val list = shownRentFragment(drawer, ACRentReservationListFragment::class.java).requireView()
        tapRentRow(list, "Volkswagen Polo or similar")

        val opened = next<ACRentReservationActivity>(drawer)
        opened.findViewById<View>(R.id.cancelButton)!!.performClick()
        tapRentDialogButton("Confirm")
        waitUntil("the reservation screen to close") { opened.isFinishing }
        // Robolectric does not pass a finished activity's result back on its own. This hands the
        // reservation screen's result to the drawer so the list reloads.
        shadowOf(drawer).receiveResult(opened.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)

        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The row count is awaited first, then the remaining row's text, since the list refills
        // asynchronously.
        waitUntil("one row left") { rows.adapter!!.itemCount == 1 }
        waitUntil("the other booking listed") { texts(list).contains("Škoda Octavia or similar") }
        assertFalse(texts(list).contains("Volkswagen Polo or similar"))
    }
}
