package com.sytarex.a2go

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.views.ACEditText
import com.sytarex.a2go.main.features.ACAlertNotificationView
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Steps the account jobs share: the start after onboarding, the drawer, the login screen, typing, dialogs and results. */
abstract class AccountTestBase : JobTestBase() {

    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    /** The app's objects outlive a test: the accounts a previous test stored are logged out, as a user would. */
    @Before
    fun logOutEverybody() = ACLoginManager.allUsers.forEach { ACLoginManager.logoutUser(it) }

    /** Stores the choices onboarding stores (Slovenia, car sharing) and starts the app from SplashActivity. */
    fun startAfterOnboarding(): ACBaseDrawerActivity {
        ACAppPreferences.currentProvider = ACProvider.Slovenia
        ACAppPreferences.currentService = ACServiceType.CarSharing
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return nextScreen()
    }

    /** Starts the activity the app started last, as Android would, and keeps its controller. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> nextScreen(): T {
        var intent: Intent? = null
        waitUntil("an activity to start") {
            intent = shadowOf(ApplicationProvider.getApplicationContext<App>()).nextStartedActivity
            // A permission request is the system's dialog, not a screen of the app.
            if (intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) intent = null
            intent != null
        }
        val controller = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /** Comes back to [activity] after the screen above it closed. */
    fun returnTo(activity: Activity) {
        controllers[activity]!!.pause().resume()
    }

    /** Delivers [intent] to the running [activity] (a singleTop screen opened again, e.g. by a link). */
    fun deliver(activity: Activity, intent: Intent) {
        controllers[activity]!!.newIntent(intent)
    }

    /** Hands [child]'s result to [parent], which started it for a result, as Android does when the child finishes. */
    fun returnResult(child: Activity, parent: Activity) {
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** Opens the drawer, taps the item with [title] and closes the drawer, which runs the item's action. */
    fun tapDrawerItem(drawer: ACBaseDrawerActivity, title: String) {
        val layout = drawer.findViewById<DrawerLayout>(R.id.drawerLayout)!!
        // Robolectric draws no frames, so the drawer's slide never runs: it is opened and closed at once instead.
        layout.openDrawer(GravityCompat.START, false)
        var item: ACNavigationItemView? = null
        waitUntil("drawer item $title") {
            item = views<ACNavigationItemView>(layout).firstOrNull { it.text == title && it.isShown }
            item != null
        }
        item!!.performClick()
        layout.closeDrawer(GravityCompat.START, false)
    }

    /** Logs in through the login screen the drawer opens and comes back to the drawer. */
    fun logIn(drawer: ACBaseDrawerActivity, email: String, password: String = "Test1234!") {
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_log_in))
        val login = nextScreen<ACLoginActivity>()
        login.type(R.id.emailEditText, email)
        login.type(R.id.passwordEditText, password)
        login.tap(R.id.loginButton)
        waitUntil("login") { ACLoginManager.currentUser?.email == email }
        pass(1500)
        returnTo(drawer)
        // the drawer shows the account once the app's reload of it lands (onAccountSwitch), as a user waits for
        settle()
    }

    /** Waits until the account banner on [activity] says [text], then taps it. */
    fun tapBanner(activity: Activity, text: String) {
        var banner: ACAlertNotificationView? = null
        waitUntil("the banner '$text'") {
            banner = views<ACAlertNotificationView>(activity.window.decorView).firstOrNull { texts(it).contains(text) }
            banner != null
        }
        banner!!.findViewById<View>(R.id.alertContainer)!!.performClick()
    }

    /** Lets [ms] of the app's clock pass (timers, delayed posts, animations), as a user waiting would. */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    inline fun <reified T : View> views(root: View): List<T> = allViews(root).filterIsInstance<T>()

    fun allViews(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

    /** Types into one of the app's ACEditText fields, as the keyboard would. */
    fun Activity.type(id: Int, text: String) = window.decorView.type(id, text)

    fun View.type(id: Int, text: String) = findViewById<ACEditText>(id)!!.editText.setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    fun View.tap(id: Int) = findViewById<View>(id)!!.performClick()

    /** Taps the shown text [text] (a row, a button): the nearest view around it that takes taps. */
    fun tapText(root: View, text: String) {
        var found: View? = null
        waitUntil("\"$text\" shown") { found = views<TextView>(root).firstOrNull { it.text.toString() == text && it.isShown }; found != null }
        var view: View? = found
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    fun Activity.tapText(text: String) = tapText(window.decorView, text)

    /** The dialog on top, if it is showing. */
    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = shownDialog()?.window?.decorView?.let { texts(it) } ?: emptyList()

    fun tapDialogText(text: String) = tapText(shownDialog()!!.window!!.decorView, text)

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** The logged-in user as the server keeps it. */
    fun serverUser(): JsonObject {
        val call = URL(server.baseUrl() + "api/users/me").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", ACLoginManager.currentUser!!.bearerToken)
        return JsonParser.parseString(call.inputStream.reader().readText()).asJsonObject
    }

    /** Reserves the car [carId] for the logged-in user and cancels the reservation, which leaves one more trip in the history. */
    fun reserveAndCancel(carId: String) {
        fun send(method: String, path: String, body: String): JsonObject {
            val call = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
            call.requestMethod = method
            call.doOutput = true
            call.setRequestProperty("Authorization", ACLoginManager.currentUser!!.bearerToken)
            call.setRequestProperty("Content-Type", "application/json")
            call.outputStream.write(body.toByteArray())
            return JsonParser.parseString(call.inputStream.reader().readText()).asJsonObject
        }
        val id = send("POST", "api/reservations", """{"carID":"$carId"}""")["_id"].asString
        send("PUT", "api/reservations/$id", """{"status":"Cancelled"}""")
    }

    /** Whether the server takes this e-mail and password (the login request the app sends). */
    fun serverAcceptsLogin(email: String, password: String): Boolean {
        val call = URL(server.baseUrl() + "auth/local").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("Content-Type", "application/json")
        call.outputStream.write("""{"email":"$email","password":"$password"}""".toByteArray())
        return call.responseCode == 200
    }
}
