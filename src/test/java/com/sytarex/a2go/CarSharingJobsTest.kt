package com.sytarex.a2go

import android.view.View
import androidx.appcompat.widget.SearchView
import com.sytarex.a2go.main.features.ACFiltersActivity
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.main.features.reservationFlow.ACReservationActivity
import com.sytarex.a2go.main.features.reservationFlow.carInfo.ACCarInfoFragment
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationFragment
import com.sytarex.a2go.main.features.reservationFlow.locationList.ACLocationListFragment
import com.sytarex.a2go.main.features.reservationFlow.locationMap.ACLocationsMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CarSharingJobsTest : CarSharingTestBase() {

    // J16
    @Test
    fun seeLocationsAsListSearchThemAndSeeThemOnTheMap() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("UNCAUGHT in " + t.name); e.printStackTrace() }
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        val list = fragment(drawer, ACLocationListFragment::class.java).requireView()
        waitForText(list.findViewById(R.id.favouriteRecyclerView)!!, "Ljubljana Center - Kongresni trg")
        waitForText(list, "BTC City")

        val search = drawer.toolbar.menu.findItem(R.id.search)
        search.expandActionView()
        for (typed in listOf("B", "BT", "BTC")) (search.actionView as SearchView).setQuery(typed, false)
        waitUntil("only BTC City listed") { "Ljubljana Center - Kongresni trg" !in texts(list) && "BTC City" in texts(list) }
        println("SEARCH " + texts(list))
        search.collapseActionView()

        drawer.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        val map = fragment(drawer, ACLocationsMapFragment::class.java).requireView()
        waitForText(map, "Showing 3 locations")
        tap(map, "BTC City")
        while (true) { val i = org.robolectric.Shadows.shadowOf(drawer).nextStartedActivity ?: break; println("STARTED " + i) }
        println("MAP " + texts(map))
        tap(map, "BTC City")
        val reservation = next<ACReservationActivity>(drawer)
        waitForText(reservation.window.decorView, "BTC City")
    }

    // J17
    @Test
    fun filterLocationsByCarModel() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        val list = fragment(drawer, ACLocationListFragment::class.java).requireView()
        waitForText(list, "Kongresni trg 1")
        drawer.findViewById<View>(R.id.filtersFab)!!.performClick()
        val filters = next<ACFiltersActivity>(drawer)
        tap(filters.window.decorView, "Octavia")
        shadowOf(filters).clickMenuItem(android.R.id.home)
        returnFrom(filters, drawer)
        waitUntil("only BTC City listed") { "Kongresni trg 1" !in texts(list) && "Šmartinska cesta 152" in texts(list) }
    }

    // J18
    @Test
    fun pickCarAtLocationAndReserveIt() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        tap(fragment(drawer, ACLocationListFragment::class.java).requireView(), "BTC City")
        val reserving = next<ACReservationActivity>(drawer)
        tap(reserving.window.decorView, "LJ OCT-05")
        val carInfo = fragment(reserving, ACCarInfoFragment::class.java).requireView()
        println("CARINFO " + texts(carInfo))
        tap(carInfo, R.id.pickCarButton)
        println("DIALOG " + texts(dialog()))
        tap(dialog(), "Cancel")
        returnFrom(reserving, drawer)
        val active = fragment(drawer, ACActiveReservationFragment::class.java).requireView()
        Thread.sleep(2000); idleFor(100)
        println("ACTIVE " + texts(active))
        waitForText(active, "LJ OCT-05")
        assertEquals("Reserved", server.records("reservations").last()["status"].asString)
    }
}
