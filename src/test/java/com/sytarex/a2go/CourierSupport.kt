package com.sytarex.a2go

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sytarex.a2go.courier.features.ACCourierDrawerActivity
import com.sytarex.a2go.courier.features.ACCourierFlowActivity
import com.sytarex.a2go.main.common.views.ACEditText
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Steps the courier job tests share (with DeliverySupport's start, address picker and geocoder).

/** Ana, logged in for Slovenia with the courier stored, starts the app: SplashActivity opens the courier drawer. */
fun JobTestBase.startCourierDrawer(): ACCourierDrawerActivity = startServiceAsAna(ACServiceType.Courier)

/** Types [name] / [surname] / [phone] into the form of the screen [screen] shows now. */
fun fillCourierContact(screen: Activity, name: String, surname: String, phone: String) {
    screen.findViewById<ACEditText>(R.id.firstNameEditText)!!.setText(name)
    screen.findViewById<ACEditText>(R.id.lastNameEditText)!!.setText(surname)
    screen.findViewById<ACEditText>(R.id.phoneNumberEditText)!!.setText(phone)
}

/** Taps the location row [row] of the form, picks [place] in the address picker and waits until the form shows it. */
fun JobTestBase.pickCourierAddress(screen: Activity, row: Int, shown: Int, query: String, place: String) {
    screen.findViewById<View>(row)!!.performClick()
    pickAddress(screen, query, place)
    courierWait("the form to show $place") { screen.findViewById<TextView>(shown)!!.text.contains(place) }
}

/** The sender step in the drawer: pick-up at Prešernov trg, Ana's name, phone and [instructions], Next; returns the flow that opens. */
fun JobTestBase.fillCourierSender(drawer: ACCourierDrawerActivity, instructions: String = ""): ACCourierFlowActivity {
    pickCourierAddress(drawer, R.id.pickUpLocationConstraintLayout, R.id.pickupAddressTextView, "Prešernov", "Prešernov trg")
    fillCourierContact(drawer, "Ana", "Novak", "40111222")
    drawer.findViewById<ACEditText>(R.id.instructionsEditText)!!.setText(instructions)
    drawer.findViewById<View>(R.id.nextButton)!!.performClick()
    return openOver(drawer)
}

/** Like waitUntil, but the clock moves on too, so debounces, animations and delayed posts run. */
fun JobTestBase.courierWait(what: String, condition: () -> Boolean) =
    waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }
