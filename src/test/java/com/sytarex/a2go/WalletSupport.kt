package com.sytarex.a2go

import android.app.Activity
import android.view.View
import android.content.Intent
import org.robolectric.android.controller.ActivityController
import java.util.WeakHashMap
import java.net.HttpURLConnection
import java.net.URL
import android.net.Uri
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.addPaymentMethod.ACAddPaymentMethodActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

// Steps the wallet jobs share: a seeded user logged in after onboarding, the app started from the launcher, drawer items.

/** Stores the choices onboarding stores, logs [email] in with the login screen's call and starts the app from SplashActivity. */
fun JobTestBase.startLoggedInAs(email: String): ACBaseDrawerActivity {
    ACAppPreferences.currentProvider = ACProvider.Slovenia
    ACAppPreferences.currentService = ACServiceType.CarSharing
    signIn(email)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // The settings the splash loaded are stored in the background; a user's first tap comes after that.
    waitUntil("the settings stored") { ACAllSettingsRepository().getCurrentSettings() != null }
    return launched(splash)
}

/** Once the screen's loads have landed, opens the drawer and taps the item titled [title]; its action runs once the drawer has closed. */
fun JobTestBase.openDrawerItem(drawer: ACBaseDrawerActivity, title: String) {
    settle()
    val layout = drawer.findViewById<DrawerLayout>(R.id.drawerLayout)!!
    layout.openDrawer(GravityCompat.START, false)
    waitUntil("the drawer to open") { layout.isDrawerOpen(GravityCompat.START) }
    var item: View? = null
    waitUntil("drawer item $title") {
        item = viewsOf(layout, ACNavigationItemView::class.java).firstOrNull { it.text == title && it.isShown }
        item != null
    }
    item!!.performClick()
    // The drawer slides shut frame by frame: let the clock run and draw each frame's scroll.
    waitUntil("the drawer to close") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        layout.computeScroll()
        !layout.isDrawerVisible(GravityCompat.START)
    }
}

fun <T : View> viewsOf(root: View, cls: Class<T>): List<T> = buildList {
    if (cls.isInstance(root)) add(cls.cast(root))
    if (root is android.view.ViewGroup) for (i in 0 until root.childCount) addAll(viewsOf(root.getChildAt(i), cls))
}

/** Like waitUntil, and lets the clock run a frame each round, so views redraw as they would on a device. */
fun JobTestBase.waitDrawn(what: String, condition: () -> Boolean) =
    waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); condition() }

/** Waits until the screen under [root] shows a text containing [text]. */
fun JobTestBase.waitToSee(root: View, text: String) =
    waitDrawn("\"$text\" on screen, showing ${texts(root)}") { texts(root).any { it.contains(text) } }

/** The window on top: the latest dialog or bottom sheet while it shows, else the activity's. */
fun topWindow(activity: android.app.Activity): View =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView

/** Taps the shown text [text] (else one containing it) on the window on top, as a finger would: the nearest view that takes the click. */
fun JobTestBase.tapText(activity: android.app.Activity, text: String) {
    var target: View? = null
    waitDrawn("\"$text\" to tap, showing ${texts(topWindow(activity))}") {
        val shown = viewsOf(topWindow(activity), TextView::class.java).filter { it.isShown && it.text.toString().contains(text) }
        target = shown.firstOrNull { it.text.toString() == text } ?: shown.firstOrNull()
        target != null
    }
    var v: View? = target
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    (v ?: target)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Names of the payment method rows that show the default mark. */
fun defaultMethods(root: View): List<String> =
    viewsOf(root, View::class.java).filter { it.id == R.id.rootLayout && it.isShown && it.findViewById<View>(R.id.paymentMethodTextView) != null && it.findViewById<View>(R.id.defaultMethodIndicatorView)!!.isShown }
        .map { it.findViewById<TextView>(R.id.paymentMethodTextView)!!.text.toString() }

/** Fills the card form under [root] as a user types it: number, expiry (MMYY) and CVV. */
fun fillCardForm(root: View, number: String, expiry: String = "1230", cvv: String = "123") {
    val form = viewsOf(root, com.braintreepayments.cardform.view.CardForm::class.java).first()
    form.cardEditText.setText(number)
    form.expirationDateEditText.setText(expiry)
    form.cvvEditText.setText(cvv)
}

/** Opens the wallet from the drawer and waits until it shows the balance and its other loads (packages, payment methods) have landed. */
fun JobTestBase.openWallet(drawer: ACBaseDrawerActivity) {
    openDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_wallet))
    waitDrawn("the wallet's balance") { drawer.findViewById<TextView>(R.id.walletAmountTextView)?.text?.contains("€") == true }
    settle()
}

/** Opens the card form from the wallet's add button. */
fun JobTestBase.openAddCard(drawer: ACBaseDrawerActivity): ACAddPaymentMethodActivity {
    openWallet(drawer)
    drawer.findViewById<View>(R.id.addPaymentFab)!!.performClick()
    drawer.findViewById<View>(R.id.addPaymentMethodButton)!!.performClick()
    return openOnTop(drawer)
}

/** Opens the card form from the wallet, fills in the card [number] and sends it; returns the form. */
fun JobTestBase.sendCard(drawer: ACBaseDrawerActivity, number: String): ACAddPaymentMethodActivity {
    val form = openAddCard(drawer)
    fillCardForm(form.window.decorView, number)
    form.findViewById<View>(R.id.addCardButton)!!.performClick()
    return form
}

/** Adds the card [number] from the wallet and comes back to the wallet once the form has closed. */
fun JobTestBase.addCard(drawer: ACBaseDrawerActivity, number: String) = closeBackTo(drawer, sendCard(drawer, number))

private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

/** Starts the screen [from] started last, as Android would, and keeps its controller for the rest of its life. */
private fun <T : Activity> JobTestBase.launched(from: Activity): T {
    var intent: Intent? = null
    // Intents without a component (a browser page, say) go to other apps, not to a screen of this one.
    waitUntil("a screen to start from ${from.javaClass.simpleName}") { intent = shadowOf(from).nextStartedActivity; intent?.component != null }
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup()
    controllers[controller.get()] = controller
    return controller.get()
}

/** Opens the screen [caller] started, as Android would: [caller] is paused, then stopped once the new one shows. */
fun <T : Activity> JobTestBase.openOnTop(caller: Activity): T {
    controllers[caller]!!.pause()
    return launched<T>(caller).also { controllers[caller]!!.stop() }
}

/** Android recreates [activity] (a setting changed while it waited, say) and the new screen takes its place. */
fun <T : Activity> recreated(activity: T): T {
    val controller = controllers.remove(activity)!!
    @Suppress("UNCHECKED_CAST")
    return (controller.recreate().get() as T).also { controllers[it] = controller }
}

/** Hands [intent] to the open screen [activity], as a link the system routes to it. */
fun deliver(activity: Activity, intent: Intent) {
    controllers[activity]!!.newIntent(intent)
}

/** The user passes the bank's 3-D Secure page that [verification] opened; the bank's return link hands the result to [caller]. */
fun JobTestBase.passBankPage(caller: Activity, verification: Activity) {
    val bankPage = URL(shadowOf(verification).nextStartedActivity.data.toString()).openConnection() as HttpURLConnection
    bankPage.instanceFollowRedirects = false
    deliver(verification, Intent(Intent.ACTION_VIEW, Uri.parse(bankPage.getHeaderField("Location"))))
    closeBackTo(caller, verification, withResult = true)
}

/** The browser [activity] opened comes on top of it, and the user goes Back from it without finishing there. */
fun backFromBrowser(activity: Activity) {
    controllers[activity]!!.pause().stop().restart().resume()
}

/** Android's part once [child] has finished: [caller] comes back to the front (with the result if [withResult]), then [child] ends. */
fun JobTestBase.closeBackTo(caller: Activity, child: Activity, withResult: Boolean = false) {
    waitDrawn("${child.javaClass.simpleName} to finish") { child.isFinishing }
    val childController = controllers.remove(child)!!.pause()
    if (withResult) shadowOf(caller).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    controllers[caller]!!.restart().resume()
    childController.stop().destroy()
    waitDrawn("a frame") { true }
}

/** The view [id] of [activity] once it shows. */
fun <T : View> JobTestBase.shown(activity: android.app.Activity, id: Int): T {
    var view: T? = null
    waitDrawn("view ${activity.resources.getResourceEntryName(id)} to show") { view = activity.findViewById(id); view?.isShown == true }
    return view!!
}

/** Waits until the wallet's payment methods list shows [text], scrolling to its end as a user would to reach a new one. */
fun JobTestBase.waitToSeeMethod(drawer: ACBaseDrawerActivity, text: String) {
    val page = drawer.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .first { it is com.sytarex.a2go.main.features.wallet.paymentMethods.ACPaymentMethodsFragment }
    val list = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
    waitDrawn("\"$text\" in the payment methods, showing ${texts(list)}") {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        texts(list).any { it.contains(text) }
    }
}
