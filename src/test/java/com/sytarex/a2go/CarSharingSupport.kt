package com.sytarex.a2go

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationFragment
import com.sytarex.a2go.main.features.reservationFlow.ACReservationActivity
import com.sytarex.a2go.main.features.reservationFlow.carInfo.ACCarInfoFragment
import com.sytarex.a2go.main.features.reservationFlow.locationList.ACLocationListFragment
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Shared steps of the car-sharing job tests (a tall screen, so lists show all their rows). */
@Config(qualifiers = "w411dp-h1600dp")
abstract class CarSharingTestBase : JobTestBase() {

    /** Country and service stored as onboarding stores them, then the seeded user logged in by signIn (with the seed's password). */
    fun loginAs(email: String, provider: ACProvider = ACProvider.Slovenia) {
        ACAppPreferences.currentProvider = provider
        ACAppPreferences.currentService = ACServiceType.CarSharing
        signIn(email, provider)
    }

    /** Starts the app from the launcher and returns the car-sharing drawer it opens. */
    fun openCarSharing(): ACCarSharingDrawerActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash)
    }

    /** The first fragment of [cls] anywhere in the activity's fragment tree, once it is resumed and has a view. */
    fun <T : Fragment> fragment(activity: FragmentActivity, cls: Class<T>): T {
        fun find(fm: FragmentManager): Fragment? = fm.fragments.firstNotNullOfOrNull {
            if (cls.isInstance(it) && it.isResumed && it.view != null) it else find(it.childFragmentManager)
        }
        var found: Fragment? = null
        waitUntil("${cls.simpleName} to show") { found = find(activity.supportFragmentManager); found != null }
        return cls.cast(found)
    }

    /** Waits until [view] shows [text] among its texts. */
    fun waitForText(view: View, text: String) = waitUntil("\"$text\" on screen") { texts(view).any { it.contains(text) } }

    /** Taps the view that shows [text] (or the nearest tappable view around it), as a finger would. */
    fun tap(root: View, text: String) {
        var target: View? = null
        waitUntil("\"$text\" to tap") { target = findText(root, text, false) ?: findText(root, text, true); target != null }
        var v: View? = target
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: target)!!.performClick()
    }

    private fun findText(root: View, text: String, described: Boolean): View? = when {
        !root.isShown -> null
        !described && root is TextView && root.text.toString() == text -> root
        described && root.contentDescription?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text, described) }
        else -> null
    }

    /** Lets the main looper run for [ms] of clock time (timers, countdowns, delayed posts). */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Hands what [child] set as its result back to [parent] once it has finished, as Android does. */
    fun returnFrom(child: Activity, parent: Activity) {
        waitUntil("${child.javaClass.simpleName} to finish") { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the view with [id] once it shows. */
    fun tap(root: View, id: Int) {
        waitUntil("view ${root.resources.getResourceEntryName(id)} to tap") { root.findViewById<View>(id)?.isShown == true }
        root.findViewById<View>(id)!!.performClick()
    }

    /** The dialog on screen now. */
    fun dialog(): View {
        waitUntil("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /** Taps [location] in the location list and the car [plate] in its car list; returns the screen that shows the car. */
    fun openCar(drawer: ACCarSharingDrawerActivity, location: String, plate: String): ACReservationActivity {
        tap(fragment(drawer, ACLocationListFragment::class.java).requireView(), location)
        val reserving = next<ACReservationActivity>(drawer)
        tap(reserving.window.decorView, plate)
        return reserving
    }

    /** Reserves the car [plate] at [location] (car list, car info, pick, no passcode) and returns the active reservation screen. */
    fun reserve(drawer: ACCarSharingDrawerActivity, location: String = "BTC City", plate: String = "LJ OCT-05"): View {
        val reserving = openCar(drawer, location, plate)
        tap(fragment(reserving, ACCarInfoFragment::class.java).requireView(), R.id.pickCarButton)
        tap(dialog(), "Cancel")
        returnFrom(reserving, drawer)
        val active = fragment(drawer, ACActiveReservationFragment::class.java).requireView()
        waitForText(active, plate)
        return active
    }

    /** Drags the list row that shows [text] towards the end edge with a finger, past half the list's width. */
    fun swipeRow(root: View, text: String) {
        var row: View? = null
        waitUntil("row \"$text\" to swipe") { row = findText(root, text, false); row != null }
        while (row!!.parent !is RecyclerView) row = row!!.parent as View
        val list = row!!.parent as RecyclerView
        val y = row!!.top + row!!.height / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val x = 20f + step * list.width * 0.08f
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, x, y, 0))
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        idleFor(1000)
    }
}
