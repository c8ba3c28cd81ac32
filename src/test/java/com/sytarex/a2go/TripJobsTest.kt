/*
 * Exercises a car-sharing rental through the real screens, from a reservation to the history:
 * starting with a cleanliness rating, locking and unlocking, opening a barrier, ending with
 * ratings and check steps, and the history with its filters. Each test builds on TripTestBase.
 * reserve makes the reservation with the app's repositories, startRental and activeRent walk the
 * start screens, and rateAtTheEnd prepares the end screen. Results are checked on screen and in
 * the server's records, where a reservation's status moves from Reserved to In Use to Completed.
 * STEPS holds the check items the end screen wants ticked before it ends a rental.
 */
package com.sytarex.a2go

import com.sytarex.a2go.main.features.history.details.ACHistoryDetailsActivity
import com.sytarex.a2go.main.features.history.list.ACHistoryListFragment
import com.sytarex.a2go.main.features.history.ACHistoryFragment
import com.sytarex.a2go.main.features.history.statistics.ACStatisticsFragment
import com.sytarex.a2go.main.features.history.transactions.ACTransactionListFragment
import com.sytarex.a2go.main.features.ACFiltersActivity
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import com.sytarex.a2go.main.features.rentFlow.endRental.ACEndRentalFragment
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationFragment
import com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity.ACMainStartRentalActivity
import com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage.ACReportDamageFragment
import android.content.Intent
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import android.view.View
import android.widget.TextView
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import java.time.Duration

class TripJobsTest : TripTestBase() {

    @Test
    fun rateTheCarAndStartTheRental() {
        reserve()
        // The 4 stars given to the outside at the start are checked below as the check-out outdoor
        // cleanliness.
        val rent = activeRent(startRental(stars = 4))
        waitForText(rent, "LJ ZOE-01")
        // last() takes the newest stored reservation, the one reserve just made.
        val res = server.records("reservations").last()
        assertEquals("In Use", res["status"].asString)
        assertEquals(4, res["checkOutOutdoorCleanliness"].asInt)
    }

    @Test
    fun unlockTheCarAndSeeThePrice() {
        reserve()
        val rent = activeRent(startRental())
        slideLock(rent, unlock = true)
        // Each switch slide is checked twice: the lock state the server holds, then the text the
        // screen shows.
        waitUntil("the car unlocked") { centralLock() == "unlocked" }
        waitForText(rent, "The vehicle is unlocked")
        // The price shown during the rental is the same 3.00 € minimum the end test expects.
        waitForText(rent, "3.00 €")
        // The switch shows its text again, and takes a touch, once the server has answered.
        waitForText(rent, "Lock the vehicle")
        slideLock(rent, unlock = false)
        waitUntil("the car locked") { centralLock() == "locked" }
        waitForText(rent, "The vehicle is locked")
    }

    // Confirming without a cleanliness rating starts nothing
    @Test
    fun startingWithoutARatingKeepsTheReservation() {
        reserve()
        val drawer = openCarSharing()
        // The start screen's steps are repeated here instead of calling startRental, so that no
        // rating is given before confirming.
        tap(fragment(drawer, ACActiveReservationFragment::class.java).requireView(), R.id.startRentalButton)
        val start = next<ACMainStartRentalActivity>(drawer)
        tap(start.window.decorView, R.id.confirmRentalButton)
        // The main looper gets half a second to act on the tap; the screen must still be open and
        // the reservation unchanged.
        idleFor(500)
        assertFalse(start.isFinishing)
        assertEquals("Reserved", server.records("reservations").last()["status"].asString)
    }

    // A damage report begun before starting stays on screen when the start screen is recreated (a rotation)
    @Test
    fun damageReportStaysWhenTheStartScreenIsRecreated() {
        reserve()
        val drawer = openCarSharing()
        tap(fragment(drawer, ACActiveReservationFragment::class.java).requireView(), R.id.startRentalButton)
        var intent: Intent? = null
        // The started intent is taken by hand instead of using next, because recreate needs the
        // activity's controller, which next does not return.
        waitUntil("the start screen") { intent = shadowOf(drawer).nextStartedActivity; intent != null }
        val start = Robolectric.buildActivity(ACMainStartRentalActivity::class.java, intent).setup()
        tap(start.get().window.decorView, R.id.reportButton)
        // This call only makes sure the damage report is shown before the screen is recreated.
        fragment(start.get(), ACReportDamageFragment::class.java)
        start.recreate()
        settle()
        // After the recreation, the fragment in frameLayout must again be the damage report.
        assertTrue(start.get().supportFragmentManager.findFragmentById(R.id.frameLayout) is ACReportDamageFragment)
    }

    @Test
    fun openAParkingBarrierDuringTheRental() {
        reserve()
        tap(activeRent(startRental()), R.id.barriersButton)
        val sheet = dialog()
        waitForText(sheet, "Kongresni trg entry")
        tap(sheet, R.id.openButton)
        // takeIf drops a JSON null action and ?. a missing one, so records without an action are
        // skipped instead of throwing.
        waitUntil("a barrier opened") { server.records("barriers").any { it["action"]?.takeIf { a -> !a.isJsonNull }?.asString == "Open" } }
    }

    @Test
    fun endTheRentalWithRatingsAndCheckedSteps() {
        reserve()
        val drawer = startRental()
        val end = rateAtTheEnd(drawer)
        // Every check step is ticked, so the end is allowed.
        for (step in STEPS) tap(end, step)
        // The server's clock moves on 10 minutes, which is the duration the summary must show.
        server.passTime(Duration.ofMinutes(10))
        tap(end, R.id.endRentalButton)
        waitUntil("the rental ended") { server.records("reservations").last()["status"].asString == "Completed" }
        val res = server.records("reservations").last()
        // The ratings given at the end are stored as the check-in values, while the start's rating
        // is stored as check-out.
        assertEquals(5, res["checkInIndoorCleanliness"].asInt)
        assertEquals(3, res["checkInOutdoorCleanliness"].asInt)
        val summary = rentFinished(drawer)
        assertEquals("3.00 €", summary.findViewById<TextView>(R.id.amountTextView)!!.text.toString()) // the minimum price, with no one-way fee
        waitForText(summary.window.decorView, "0 hours 10 minutes")
    }

    // Ending with a check step left undone is refused on the screen
    @Test
    fun endingWithAStepLeftUndoneIsRefused() {
        reserve()
        val drawer = startRental()
        val end = rateAtTheEnd(drawer)
        // drop(1) leaves the first step, the damage check, unticked.
        for (step in STEPS.drop(1)) tap(end, step)
        tap(end, R.id.endRentalButton)
        idleFor(500)
        // The refusal is shown only as a toast; the server still holds the rental as In Use.
        assertEquals(end.context.getString(R.string.end_rental_warning_steps_not_checked), ShadowToast.getTextOfLatestToast())
        assertEquals("In Use", server.records("reservations").last()["status"].asString)
    }

    // The "Credit card" filter, chosen before the filters screen turns, keeps the rental paid with Ana's Visa, in the list and in the statistics; the transactions show the wallet payment
    @Test
    fun seeAFinishedRentalInTheHistoryWithItsPriceAndOpenIt() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        tapInDrawer(drawer, "History")
        val history = fragment(drawer, ACHistoryListFragment::class.java).requireView()
        // The history list is a page of a ViewPager; its items are 0 for the list, 1 for the
        // statistics and 2 for the transactions.
        waitForText(history, "22.50 €")
        val tabs = history.parent as ViewPager
        tabs.currentItem = 2
        val transactions = fragment(drawer, ACTransactionListFragment::class.java).requireView()
        waitForText(transactions, "11.25 €") // paid from the wallet: no card to name
        // A transaction with a missing field must not show the word null.
        assertTrue(texts(transactions).none { "null" in it })
        tabs.currentItem = 0
        tap(fragment(drawer, ACHistoryFragment::class.java).requireView(), R.id.filtersFab)
        // The filters screen is built from the intent the drawer started, keeping its controller
        // so it can be recreated.
        val filters = Robolectric.buildActivity(ACFiltersActivity::class.java, shadowOf(drawer).nextStartedActivity).setup()
        filters.get().findViewById<RecyclerView>(R.id.recyclerViewFilters)!!.scrollToPosition(2) // the payments, below the vehicles
        tap(filters.get().window.decorView, "Credit card")
        val turned = filters.recreate().get() // the phone turns: the choice stays made
        // The up arrow of the recreated screen closes it; returnFrom then takes the drawer back
        // from it.
        shadowOf(turned).clickMenuItem(android.R.id.home)
        returnFrom(turned, drawer)
        tabs.currentItem = 1
        val statistics = fragment(drawer, ACStatisticsFragment::class.java).requireView()
        waitForText(statistics.findViewById(R.id.priceTextView)!!, "22.50 €")
        waitForText(statistics, "100.00 %") // the one model's share, from the costs as they are
        tabs.currentItem = 0
        // With the card filter on, the wallet-paid 11.25 € rental leaves the list and the 22.50 €
        // one stays.
        waitUntil("only the card's rentals") { "11.25 €" !in texts(history) && "22.50 €" in texts(history) }
        // Tapping that entry opens its details, which must show the same price.
        tap(history, "22.50 €")
        val details = next<ACHistoryDetailsActivity>(drawer)
        waitForText(details.window.decorView, "22.50 €")
    }

    /** Opens the end of the rental, waits for the drop-off the server recommends (where the car stands) and rates the car's inside 5 and outside 3. */
    private fun rateAtTheEnd(drawer: ACCarSharingDrawerActivity): View {
        tap(activeRent(drawer), R.id.endRentalButton)
        val end = fragment(drawer, ACEndRentalFragment::class.java).requireView()
        // Waiting for the recommended drop-off first means the ratings are given on a screen that
        // has finished loading it.
        waitForText(end.findViewById(R.id.locationView)!!, "Ljubljana Center - Kongresni trg")
        rate(end.findViewById(R.id.indoorRatingView)!!, 5)
        rate(end.findViewById(R.id.outdoorRatingView)!!, 3)
        return end
    }

    private companion object {
        /**
         * tap finds each step by its text, so these must match the screen; the order matters where
         * a test drops the first one.
         */
        val STEPS = listOf("Check the car for new damage", "Plug in the charging cable if available", "Leave the key card in the holder", "Close all windows and doors")
    }
}
