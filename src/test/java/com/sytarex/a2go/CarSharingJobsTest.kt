/*
 * Robolectric job tests that drive the car-sharing screens as a user would, then check both what
 * the screens show and what the server recorded through server.records. Each test stores the
 * country and service and logs a seeded user in with loginAs, starts the app with openCarSharing,
 * and then taps, swipes or moves the main looper's clock forward. The helpers from
 * CarSharingTestBase wait for each screen, fragment or dialog before they act, so the steps have
 * to run in the order a user would take them. Screens started for a result only update their
 * parent once returnFrom hands the finished child's result back.
 */
package com.sytarex.a2go

import android.view.View
import androidx.appcompat.widget.SearchView
import com.sytarex.a2go.main.features.ACFiltersActivity
import com.sytarex.a2go.main.features.filters.locations.ACLocationFilterManager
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
import androidx.recyclerview.widget.RecyclerView
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.TextView
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.priceCalculator.ACPriceCalculatorActivity
import com.sytarex.a2go.main.features.ACSelectParkingLocationActivity
import com.sytarex.a2go.main.features.rentFlow.mainFragment.ACMainReservationFragment
import com.sytarex.a2go.main.features.reservationFlow.carList.ACCarListFragment
import org.junit.Assert.assertTrue
import com.airbnb.lottie.LottieAnimationView
import com.github.chrisbanes.photoview.PhotoView
import com.sytarex.a2go.main.features.gallery.fullScreen.ACGalleryActivity
import org.robolectric.shadows.ShadowDialog
import java.time.Instant

/**
 * Inherits the tall-screen qualifier from CarSharingTestBase, so the location and car lists lay
 * out every row without scrolling.
 */
class CarSharingJobsTest : CarSharingTestBase() {

    @Test
    fun seeLocationsAsListSearchThemAndSeeThemOnTheMap() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        val list = fragment(drawer, ACLocationListFragment::class.java).requireView()
        waitUntil("the favourites row") { list.findViewById<View>(R.id.favouriteRecyclerView) != null }
        val favourites = list.findViewById<View>(R.id.favouriteRecyclerView)!!
        waitForText(favourites, "Ljubljana Center - Kongresni trg")
        tap(favourites, "Ljubljana Center - Kongresni trg") // a favourite's card opens its cars, as a list row does
        waitForText(next<ACReservationActivity>(drawer).window.decorView, "LJ ZOE-01")
        waitForText(list, "BTC City")
        waitForText(list, "Bežigrad") // listed though no car there is free

        val search = drawer.toolbar.menu.findItem(R.id.search)
        search.expandActionView()
        // Setting the query one letter at a time replays each keystroke; submit is false, so only
        // the list's filtering runs.
        for (typed in listOf("B", "BT", "BTC")) (search.actionView as SearchView).setQuery(typed, false)
        waitUntil("only BTC City listed") { "Ljubljana Center - Kongresni trg" !in texts(list) && "BTC City" in texts(list) }
        search.collapseActionView()

        // Page 1 of the drawer's pager holds the map fragment, and page 0 holds the list.
        drawer.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        val map = fragment(drawer, ACLocationsMapFragment::class.java).requireView()
        waitForText(map, "Showing 4 locations")
        // BTC City is tapped twice, with the started activities drained in between, so that next()
        // below picks up the reservation screen and not a queued permission request.
        tap(map, "BTC City")
        generateSequence { shadowOf(drawer).nextStartedActivity }.toList() // the map's location permission request
        tap(map, "BTC City")
        val reservation = next<ACReservationActivity>(drawer)
        waitForText(reservation.window.decorView, "BTC City")
    }

    @Test
    fun filterLocationsByCarModel() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        val list = fragment(drawer, ACLocationListFragment::class.java).requireView()
        waitForText(list, "Dunajska cesta 48") // Bežigrad, where no car is free
        // Opens the filters from the FAB, toggles the option, leaves with the home button and
        // hands the result back, so the list reloads with the new filter.
        fun filterBy(option: String) {
            drawer.findViewById<View>(R.id.filtersFab)!!.performClick()
            val filters = next<ACFiltersActivity>(drawer)
            tap(filters.window.decorView, option)
            shadowOf(filters).clickMenuItem(android.R.id.home)
            returnFrom(filters, drawer)
        }
        filterBy("Hide empty locations")
        waitUntil("Bežigrad hidden") { "Dunajska cesta 48" !in texts(list) && "Kongresni trg 1" in texts(list) }
        // The Octavia filter keeps only the location at Šmartinska cesta 152 (BTC City) and drops
        // Kongresni trg 1.
        filterBy("Octavia")
        waitUntil("only BTC City listed") { "Kongresni trg 1" !in texts(list) && "Šmartinska cesta 152" in texts(list) }
    }

    /**
     * The model ids are saved before the FAB is tapped, so the filters screen opens with them
     * already chosen.
     */
    private fun filtersWithSavedModels(vararg carModelIds: String): ACFiltersActivity {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        ACLocationFilterManager.save(carModelIds.toList())
        drawer.findViewById<View>(R.id.filtersFab)!!.performClick()
        return next(drawer)
    }

    // A saved car model the server no longer lists is not saved back when another model is chosen
    @Test
    fun removedCarModelIsNotSavedBackWithANewChoice() {
        tap(filtersWithSavedModels("removed-model").window.decorView, "Octavia")
        // After Octavia is tapped, only its id is stored, and "removed-model" is dropped.
        assertEquals(listOf("a0156238dc0457dfb92afd8f"), ACLocationFilterManager.carModelIds)
    }

    // The vehicles section counts the models already chosen when the filters open
    @Test
    fun vehiclesSectionCountsTheChosenModels() {
        val filters = filtersWithSavedModels("a0156238dc0457dfb92afd8f")
        waitForText(filters.window.decorView, "Octavia")
        // The vehicles title carries the count of chosen models in brackets. Here one saved id
        // gives " (1)".
        waitForText(filters.window.decorView, filters.getString(R.string.history_filter_vehicles) + " (1)")
    }

    @Test
    fun pickCarAtLocationAndReserveIt() {
        loginAs("ana.novak@example.com")
        reserve(openCarSharing(), "BTC City", "LJ OCT-05")
        assertEquals("Reserved", server.records("reservations").last()["status"].asString)
    }

    // A tap on the car's photo shows the car model's photos full screen
    @Test
    fun carPhotoOpensFullScreenGallery() {
        loginAs("ana.novak@example.com")
        val reserving = openCar(openCarSharing(), "BTC City", "LJ OCT-05")
        val info = fragment(reserving, ACCarInfoFragment::class.java).requireView()
        waitUntil("the car's photo") { info.findViewById<View>(R.id.mainImageView)?.isShown == true }
        (info.findViewById<View>(R.id.mainImageView)!!.parent as View).performClick()
        val gallery = next<ACGalleryActivity>(reserving)
        assertEquals(listOf("https://img.a2go.example/models/octavia-si-inside.png", "https://img.a2go.example/models/octavia-si-boot.png"),
            gallery.intent.getStringArrayListExtra(ACGalleryActivity.ARG_IMAGES))
        // The pager's adapter gets one page for each URL passed in ARG_IMAGES.
        assertEquals(2, gallery.findViewById<ViewPager>(R.id.viewPager)!!.adapter!!.count)
        waitForText(gallery.window.decorView, "1/2")
        waitUntil("the photo's page") { allViews(gallery.window.decorView).any { it is PhotoView && it.isShown } }
    }

    /**
     * Reads the notifications posted through the shadowed NotificationManager, which lets the
     * tests inspect the countdown notification.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun reservationRecord() = server.records("reservations").last()
    /**
     * Minutes between the record's created and validUntill times, which are the server's field
     * names. For example, a 15-minute hold extended twice gives 45.
     */
    private fun minutesHeld(r: com.google.gson.JsonObject) =
        java.time.Duration.between(Instant.parse(r["created"].asString), Instant.parse(r["validUntill"].asString)).toMinutes()

    @Test
    fun swipeCarToReserveStartAndUnlockIt() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        tap(fragment(drawer, ACLocationListFragment::class.java).requireView(), "BTC City")
        val reserving = next<ACReservationActivity>(drawer)
        swipeRow(fragment(reserving, ACCarListFragment::class.java).requireView(), "LJ OCT-05")
        tap(dialog(), "OK")
        val animation = dialog().findViewById<LottieAnimationView>(R.id.lottieAnimationView)!!
        // On a device the dialog's window turns visible and its animation plays; Robolectric keeps dialog windows hidden.
        waitUntil("the animation loaded") { animation.drawable != null }
        // Replays the visibility change a shown window would deliver, so the Lottie animation
        // plays and the unlock flow continues.
        animation.onVisibilityAggregated(true)
        // Polls the server's car record until its telematics report the central lock as unlocked.
        waitUntil("the car unlocked") { server.records("cars").first { it["plateNumber"].asString == "LJ OCT-05" }["telematics"].asJsonObject["centralLock"].asString == "unlocked" }
        // Gives the dialog's remaining delays time to finish and close the reservation screen
        // before its result is handed back.
        idleFor(3000)
        returnFrom(reserving, drawer)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(reserving).resultCode)
        assertEquals("In Use", reservationRecord()["status"].asString)
        // Waits for the main reservation fragment, so the drawer must have switched to the rental
        // view.
        fragment(drawer, ACMainReservationFragment::class.java)
    }

    // A second reservation while one is active: the server's refusal replaces the progress dialog
    @Test
    fun fastUnlockWhileAnotherCarIsReservedShowsTheRefusal() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        reserve(drawer)
        // Brings the drawer back to its location list after the first reservation moved it to the
        // active reservation.
        drawer.setDefaultFragment()
        val list = fragment(drawer, ACLocationListFragment::class.java).requireView()
        // the location list asks again for the location permission when it comes back
        generateSequence { shadowOf(drawer).nextStartedActivity }.toList()
        tap(list, "BTC City")
        val reserving = next<ACReservationActivity>(drawer)
        swipeRow(fragment(reserving, ACCarListFragment::class.java).requireView(), "LJ ZOE-04")
        tap(dialog(), "OK")
        waitUntil("the refusal") { texts(dialog()).any { it.contains("You already have an active reservation") } }
        assertFalse(reserving.isFinishing)
        // Only the first reservation is active: the second swipe added nothing Reserved or In Use.
        assertEquals(listOf("Reserved"), server.records("reservations").map { it["status"].asString }.filter { it == "Reserved" || it == "In Use" })
    }

    /** Ana, with notifications allowed, reserves as pickCarAtLocationAndReserveIt does; returns the drawer and the active reservation screen. */
    private fun reserveWithNotificationsAllowed(): Pair<ACCarSharingDrawerActivity, View> {
        // Granting POST_NOTIFICATIONS lets the app post the countdown notification that some tests
        // then inspect.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        return drawer to reserve(drawer)
    }

    @Test
    fun activeReservationCountsDownAndCanBeCancelled() {
        val (drawer, active) = reserveWithNotificationsAllowed()
        val timeLeft = active.findViewById<TextView>(R.id.timeLeftTextView)!!
        // A 15-minute hold shows "14:ss" once its first second has passed.
        waitUntil("the countdown") { timeLeft.text.startsWith("14:") }
        val before = timeLeft.text.toString()
        idleFor(5000)
        // Both texts share the "mm:ss" width, so string order matches time order. For example,
        // "14:59" becomes "14:54" after 5000 ms.
        assertTrue("${timeLeft.text} < $before", timeLeft.text.toString() < before)

        tap(active, R.id.cancelButton)
        tap(dialog(), "Confirm")
        waitUntil("the reservation cancelled") { reservationRecord()["status"].asString == "Cancelled" }
        fragment(drawer, ACLocationListFragment::class.java)
        // Cancelling removes the countdown notification.
        assertTrue(notifications.isEmpty())
        // The cancelled car goes back to Free on the server.
        assertEquals("Free", server.records("cars").first { it["plateNumber"].asString == "LJ OCT-05" }["status"].asString)
    }

    // Extending adds the provider's period each time, up to prolongMaxTimes (2); the third is refused
    @Test
    fun extendReservationUntilTheServerRefuses() {
        val (_, active) = reserveWithNotificationsAllowed()
        // Each extension adds 15 minutes. After the first the countdown reads 29:xx, and after the
        // second 44:xx.
        for (times in 1..2) {
            tap(active, R.id.extendButton)
            waitForText(dialog(), "Extend the reservation by 15 minutes")
            tap(dialog(), "Extend")
            waitUntil("extension $times") { reservationRecord()["prolongCount"].asInt == times }
            waitUntil("the longer countdown") { active.findViewById<TextView>(R.id.timeLeftTextView)!!.text.startsWith("${14 + 15 * times}:") }
        }
        // 15 minutes held plus 2 × 15 minutes of extensions gives 45 minutes between created and
        // validUntill.
        assertEquals(45L, minutesHeld(reservationRecord()))
        val posted = notifications.single()
        // The single notification moves its time to the new end, more than 44 minutes from now,
        // instead of posting a second notification.
        assertTrue(posted.`when` > System.currentTimeMillis() + 44 * 60_000)

        tap(active, R.id.extendButton)
        tap(dialog(), "Extend")
        waitUntil("the refusal") { "The reservation cannot be extended any more" in texts(dialog()) }
        // The refused third extension leaves prolongCount at 2.
        assertEquals(2, reservationRecord()["prolongCount"].asInt)
    }

    // The countdown running out shows the expired state; back to locations from there
    @Test
    fun reservationExpiresWhenTheCountdownEnds() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        val active = reserve(drawer)
        // Moves the clock one second past the 15-minute hold, so the countdown reaches zero.
        idleFor(15 * 60_000L + 1000)
        waitForText(active, "Your reservation has expired")
        tap(active, R.id.backToLocationsButton)
        fragment(drawer, ACLocationListFragment::class.java)
    }

    @Test
    fun priceCalculatorEstimatesTheRentalOfTheReservedCar() {
        loginAs("ana.novak@example.com")
        val drawer = openCarSharing()
        tap(reserve(drawer), R.id.priceInfoView)
        val calculator = next<ACPriceCalculatorActivity>(drawer)
        val screen = calculator.window.decorView
        tap(screen, R.id.startTimeLayout)
        waitUntil("the time picker") { ShadowDialog.getLatestDialog() is TimePickerDialog }
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Sets the start to 10:00 and confirms with the picker's positive button, as a user would.
        picker.updateTime(10, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        tap(screen, R.id.durationLayout)
        tap(dialog(), R.id.okTextView) // the provider's default, 2 h 30 min
        tap(screen, R.id.distanceLayout)
        tap(dialog(), R.id.okTextView) // the provider's default, 20 km
        // 150 day minutes at 0.27 €; the 20 km are within the 100 included
        waitForText(screen, "40.50 €")
        assertTrue(texts(screen).containsAll(listOf("10:00", "2 h 30 min", "20 km")))
        // a one-way drop-off at the Railway Station adds its 3 € fee
        tap(screen, R.id.oneWayLocationLayout)
        val dropOff = next<ACSelectParkingLocationActivity>(calculator)
        var list: RecyclerView? = null
        waitUntil("the droppable locations") { list = dropOff.findViewById(R.id.locationRecyclerView); (list?.adapter?.itemCount ?: 0) > 4 } // favourites row + 4
        list!!.scrollToPosition(4) // sorted by name, the station is last
        tap(dropOff.window.decorView, "Ljubljana Railway Station")
        returnFrom(dropOff, calculator)
        // The one-way fee is added to the earlier estimate: 40.50 € + 3 € = 43.50 €.
        waitForText(screen, "43.50 €")
        assertTrue(texts(screen).contains("Ljubljana Railway Station"))
    }

    @Test
    fun reservingPostsACountdownNotificationThatOpensTheReservation() {
        reserveWithNotificationsAllowed()
        val posted = notifications.single()
        assertEquals("Active reservation", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your reservation expires in 14 min", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(posted.extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN))
        val validUntil = Instant.parse(reservationRecord()["validUntill"].asString).toEpochMilli()
        // The notification's time is the reservation's end, allowing 5 s for the delay between the
        // server's record and the post.
        assertTrue(Math.abs(posted.`when` - validUntil) < 5000)

        // Starts the drawer with the intent the notification's tap would send, so it must open
        // straight on the active reservation.
        val opened = org.robolectric.Robolectric.buildActivity(ACCarSharingDrawerActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get()
        waitForText(fragment(opened, ACActiveReservationFragment::class.java).requireView(), "LJ OCT-05")
    }
}
