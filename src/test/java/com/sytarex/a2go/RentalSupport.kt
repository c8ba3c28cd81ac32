package com.sytarex.a2go

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.CalendarView
import com.sytarex.a2go.carRental.data.ACRentLocationsClient
import com.sytarex.a2go.carRental.data.ACRentOffersClient
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.carRental.data.models.ACRentOptions
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.carRental.features.ACRentDrawerActivity
import com.sytarex.a2go.carRental.features.locations.ACRentLocationsActivity
import com.sytarex.a2go.carRental.features.search.ACCalendarDatePickerDialogFragment
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.OfferListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.RentLocationListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservedOfferResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.joda.time.DateTime
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.YearMonth
import java.time.Duration

// Steps the car-rental jobs share: the start with car rental stored, the drawer, the search screen's pickers,
// finding what a screen shows and a booking made with the app's own calls.

/** Stores Slovenia and car rental as onboarding does and logs Ana in with the login screen's call. */
fun JobTestBase.logInForRental() {
    ACAppPreferences.currentProvider = ACProvider.Slovenia
    ACAppPreferences.currentService = ACServiceType.CarRental
    var loggedIn = false
    ACUserClient().login(ACUser("ana.novak@example.com", "Test1234!"), ACProvider.Slovenia.id, object : UserResponseHandler {
        override fun onUserReceived(user: ACUser?) {
            ACLoginManager.addOrUpdateUser(user!!)
            loggedIn = true
        }

        override fun onFailure(error: ACError) = throw AssertionError("login failed: ${error.message}")
    })
    waitUntil("login") { loggedIn }
}

/** Starts the app from SplashActivity, which opens the rental drawer (the stored service). */
fun JobTestBase.startRentalDrawer(): ACRentDrawerActivity =
    next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

/** Like waitUntil, but the clock moves on too, so delayed posts run. */
fun JobTestBase.waitWithClock(what: String, condition: () -> Boolean) =
    waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

/** The first resumed fragment of [cls] with a view, anywhere in the activity's fragment tree. */
fun <T : Fragment> JobTestBase.shownRentFragment(activity: FragmentActivity, cls: Class<T>): T {
    fun find(fm: FragmentManager): Fragment? = fm.fragments.firstNotNullOfOrNull {
        if (cls.isInstance(it) && it.isResumed && it.view != null) it else find(it.childFragmentManager)
    }
    var found: Fragment? = null
    waitUntil("${cls.simpleName} to show") { found = find(activity.supportFragmentManager); found != null }
    return cls.cast(found)
}

/** Every view under [root], itself included. */
fun allRentViews(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allRentViews(g.getChildAt(it)!!) } } ?: emptyList())

inline fun <reified T : View> rentViews(root: View): List<T> = allRentViews(root).filterIsInstance<T>()

/** The drawer entry titled [title], as the drawer lists it. */
fun rentDrawerItem(drawer: ACRentDrawerActivity, title: String): ACNavigationItemView =
    rentViews<ACNavigationItemView>(drawer.window.decorView).first { it.text == title }

/** Opens the drawer, taps [title] and closes the drawer, which runs the entry's action. */
fun JobTestBase.tapRentDrawerItem(drawer: ACRentDrawerActivity, title: String) {
    val layout = drawer.findViewById<DrawerLayout>(R.id.drawerLayout)!!
    layout.openDrawer(GravityCompat.START, false)
    waitUntil("drawer entry $title") { rentDrawerItem(drawer, title).isShown }
    rentDrawerItem(drawer, title).performClick()
    layout.closeDrawer(GravityCompat.START, false)
}

/** Taps the list row that shows [text] (waiting for it to be listed). */
fun JobTestBase.tapRentRow(root: View, text: String) {
    waitUntil("\"$text\" listed") { rentViews<TextView>(root).any { it.text == text && it.isShown } }
    var row: View = rentViews<TextView>(root).first { it.text == text && it.isShown }
    while (row.parent !is RecyclerView) row = row.parent as View
    row.performClick()
}

/** Taps the button showing [text] in the dialog on top. */
fun tapRentDialogButton(text: String) =
    rentViews<TextView>(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == text && it.isShown }.performClick()

fun JobTestBase.rentDialogTexts(): List<String> =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()

/** Taps a location row of the search screen, picks [name] from the locations screen and hands its answer back. */
fun JobTestBase.pickRentLocation(drawer: Activity, row: View, name: String) {
    row.performClick()
    val locations = next<ACRentLocationsActivity>(drawer)
    tapRentRow(locations.window.decorView, name)
    shadowOf(drawer).receiveResult(locations.intent, shadowOf(locations).resultCode, shadowOf(locations).resultIntent)
}

/** Opens the date picker from [dateRow] and shows next month in it. */
fun JobTestBase.openRentDatePicker(search: Fragment, dateRow: View): ACCalendarDatePickerDialogFragment {
    dateRow.performClick()
    val picker = shownRentFragment(search.requireActivity(), ACCalendarDatePickerDialogFragment::class.java)
    val calendar = picker.requireView().findViewById<CalendarView>(R.id.calendarView)!!
    calendar.scrollToMonth(YearMonth.now().plusMonths(1))
    waitUntil("next month in the calendar") { calendar.findViewHolderForAdapterPosition(1) != null }
    return picker
}

/** Taps [days] of next month in the date picker, in turn. */
fun tapRentDays(picker: ACCalendarDatePickerDialogFragment, vararg days: Int) {
    val calendar = picker.requireView().findViewById<CalendarView>(R.id.calendarView)!!
    for (day in days) {
        val month = calendar.findViewHolderForAdapterPosition(1)!!.itemView
        (rentViews<TextView>(month).first { it.id == R.id.dayTextView && it.text == day.toString() }.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Opens the time picker from [timeRow] and sets [hour]:[minute]. */
fun JobTestBase.pickRentTime(timeRow: View, hour: Int, minute: Int) {
    timeRow.performClick()
    waitUntil("the time picker") { (ShadowDialog.getLatestDialog() as? TimePickerDialog)?.isShowing == true }
    val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
    dialog.updateTime(hour, minute)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The search the search screen hands on, made with the app's own calls: Ljubljana Airport a week from now, 3 days. */
fun JobTestBase.rentSearchThroughClients(): ACRentOptions {
    var locations: List<ACRentLocation>? = null
    ACRentLocationsClient().loadLocations(null, object : RentLocationListResponseHandler {
        override fun fromCache(locationList: List<ACRentLocation>) = Unit
        override fun onRentLocationListReceived(locationList: List<ACRentLocation>?) { locations = locationList }
        override fun onFailure(error: ACError) = throw AssertionError(error.message)
    })
    waitUntil("rental locations") { locations != null }
    val airport = locations!!.first { it.name == "Ljubljana Airport" }
    val pickUp = DateTime.now().plusDays(7).withTime(10, 0, 0, 0)
    return ACRentOptions(pickUp, pickUp.plusDays(3), airport, airport)
}

/** A booking made with the app's own rental calls: the search above, offer [offer], the default card. */
fun JobTestBase.bookRentalThroughClients(offer: Int = 0): ACRentReservedOffer {
    var offers: List<ACRentOffer>? = null
    val client = ACRentOffersClient()
    client.loadOffers(rentSearchThroughClients(), object : OfferListResponseHandler {
        override fun onOfferListReceived(offerList: List<ACRentOffer>?) { offers = offerList }
        override fun onFailure(error: ACError) = throw AssertionError(error.message)
    })
    waitUntil("offers") { offers != null }
    var booked: ACRentReservedOffer? = null
    client.reserveOffer(offers!![offer].id, emptyList(), ACLoginManager.currentUser!!.defaultPaymentMethod!!.id, "", object : ReservedOfferResponseHandler {
        override fun onReservedOfferReceived(reservedOffer: ACRentReservedOffer?) { booked = reservedOffer }
        override fun onFailure(error: ACError) = throw AssertionError(error.message)
    })
    waitUntil("booking") { booked != null }
    return booked!!
}
