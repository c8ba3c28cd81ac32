package com.sytarex.a2go

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACReservationRepository
import com.sytarex.a2go.main.data.repositories.vehicleControl.ACCarSharingVehicleControlRepository
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.rentFlow.activeRent.ACActiveRentFragment
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationFragment
import com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity.ACMainStartRentalActivity
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.features.rentFlow.rentFinished.ACRentFinishedActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared steps of the rental (trip) job tests: a reservation made with the app's own calls, then the rental screens. */
abstract class TripTestBase : CarSharingTestBase() {

    /** Ana's reservation of the car [carId] (LJ ZOE-01 at Kongresni trg unless named), made with the calls the car screen makes. */
    fun reserve(carId: String = ZOE): ACReservation {
        loginAs("ana.novak@example.com")
        var car: ACCar? = null
        MainScope().launch { car = (ACCarSharingVehicleControlRepository().getCarInfo(carId) as NetworkResponse.Success).data }
        waitUntil("the car") { car != null }
        var made: ACReservation? = null
        ACReservationRepository().createReservation(ACReservation(ACReservation.ServiceType.CarSharing).apply { this.car = car }).subscribe { it ->
            made = it.data ?: throw AssertionError("reservation failed: ${it.error?.message}")
        }
        waitUntil("the reservation") { made != null }
        return made!!
    }

    /** Opens the app at the reservation screen, rates the car's outside with [stars] and starts the rental; returns the drawer. */
    fun startRental(stars: Int = 4): ACCarSharingDrawerActivity {
        val drawer = openCarSharing()
        tap(fragment(drawer, ACActiveReservationFragment::class.java).requireView(), R.id.startRentalButton)
        val start = next<ACMainStartRentalActivity>(drawer)
        rate(start.findViewById(R.id.outdoorRatingView)!!, stars)
        tap(start.window.decorView, R.id.confirmRentalButton)
        returnFrom(start, drawer)
        return drawer
    }

    /** The active rent screen of the drawer, once its first clock tick has loaded the car's lock state. */
    fun activeRent(drawer: ACCarSharingDrawerActivity): View {
        val rent = fragment(drawer, ACActiveRentFragment::class.java).requireView()
        // On a device the drawer's window is visible and the rent clock ticks; Robolectric keeps activity windows hidden.
        rent.findViewById<Chronometer>(R.id.rentDurationChronometer)!!.dispatchWindowVisibilityChanged(View.VISIBLE)
        waitForText(rent, "Engine")
        return rent
    }

    /** Taps the [stars]-th star of a rating view. */
    fun rate(rating: View, stars: Int) =
        tap(rating, listOf(R.id.star1ImageView, R.id.star2ImageView, R.id.star3ImageView, R.id.star4ImageView, R.id.star5ImageView)[stars - 1])

    /** The car's lock state as the server holds it. */
    fun centralLock(carId: String = ZOE): String =
        server.records("cars").first { it["_id"].asString == carId }["telematics"].asJsonObject["centralLock"].asString

    /** Slides the lock switch to the unlocked (right) or locked (left) end, as a finger does. */
    fun slideLock(rent: View, unlock: Boolean) {
        val switch = rent.findViewById<View>(R.id.lockSwitchView)!!
        val knob = switch.findViewById<View>(R.id.mainButtonLayout)!!
        val x = if (unlock) switch.width - 1f else 1f
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, now, action, x, 1f, 0)
            knob.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** The rental summary the drawer opens once the rental has ended (other screens it starts meanwhile are passed by). */
    fun rentFinished(drawer: Activity): ACRentFinishedActivity {
        var intent: Intent? = null
        waitUntil("the rental summary") {
            intent = shadowOf(drawer).nextStartedActivity
            intent?.component?.className == ACRentFinishedActivity::class.java.name
        }
        return Robolectric.buildActivity(ACRentFinishedActivity::class.java, intent).setup().get()
    }

    companion object {
        const val ZOE = "30e3de052ac939677645826a"
    }
}
