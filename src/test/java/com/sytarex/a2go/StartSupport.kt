package com.sytarex.a2go

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Steps the start and push job tests share: the launch, stored choices and accounts, the drawer, links and the
// system's answer to a permission request.

val app: App get() = ApplicationProvider.getApplicationContext()

/** Starts the app from its launcher and returns the screen SplashActivity opens. */
fun <T : Activity> JobTestBase.launch(intent: Intent? = null): T {
    val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    return next(splash)
}

/** Stores [provider] and [service] as onboarding does, where the user also allowed the location. */
fun choose(provider: ACProvider = ACProvider.Slovenia, service: ACServiceType = ACServiceType.CarSharing) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    ACAppPreferences.currentProvider = provider
    ACAppPreferences.currentService = service
}

/** Logs [email] in with the call the login screen makes and stores the account as it does; returns the user. */
fun JobTestBase.signIn(email: String, provider: ACProvider = ACProvider.Slovenia): ACUser {
    var user: ACUser? = null
    ACUserClient().login(ACUser(email, "Test1234!"), provider.id, object : UserResponseHandler {
        override fun onUserReceived(received: ACUser?) {
            ACLoginManager.addOrUpdateUser(received!!)
            user = received
        }

        override fun onFailure(error: ACError) = throw AssertionError("login failed: ${error.message}")
    })
    waitUntil("log in of $email") { user != null }
    return user!!
}

fun allViews(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)!!) } } ?: emptyList())

/** The drawer's menu entries as they are listed now. */
fun drawerItems(drawer: Activity): List<String> =
    allViews(drawer.findViewById(R.id.navigationLinearLayout)!!).filterIsInstance<ACNavigationItemView>()
        .filter { it.visibility == View.VISIBLE }.map { it.text!! }

/** Opens the drawer, taps the entry titled [title] and lets the drawer close (at once: Robolectric draws no frames). */
fun JobTestBase.tapInDrawer(drawer: ACBaseDrawerActivity, title: String) {
    val layout = drawer.findViewById<DrawerLayout>(R.id.drawerLayout)!!
    layout.openDrawer(GravityCompat.START, false)
    var item: ACNavigationItemView? = null
    waitUntil("drawer entry $title") {
        item = allViews(layout).filterIsInstance<ACNavigationItemView>().firstOrNull { it.text == title && it.isShown }
        item != null
    }
    item!!.performClick()
    layout.closeDrawer(GravityCompat.START, false)
}

/** Opens the drawer, shows the stored accounts with the header's switch button and taps the one of [email]. */
fun switchAccount(drawer: ACBaseDrawerActivity, email: String) {
    drawer.findViewById<DrawerLayout>(R.id.drawerLayout)!!.openDrawer(GravityCompat.START, false)
    drawer.findViewById<View>(R.id.switchAccountsButton)!!.performClick()
    allViews(drawer.findViewById(R.id.navigationLinearLayout)!!).filterIsInstance<ACNavigationItemView>()
        .first { it.text == email }.performClick()
}

/** What the drawer's header shows: account and country. */
fun JobTestBase.headerTexts(drawer: Activity) = texts(drawer.findViewById<View>(R.id.navigationHeaderView)!!)

/** Opens [url] as the system does when it is tapped in a browser or a mail: the app's screen that handles it. */
fun <T : Activity> openLink(url: String): T {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
    val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        ?: throw AssertionError("no screen of the app opens $url")
    intent.setClassName(app, info.activityInfo.name)
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(info.activityInfo.name) as Class<T>, intent).setup().get()
}

/** Answers the permission request [activity] made last, as the user does in the system's dialog. */
fun answerPermission(activity: Activity, permission: String, grant: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission ?: throw AssertionError("no permission was requested")
    if (permission !in request.requestedPermissions) throw AssertionError("$permission was not requested")
    if (grant) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
    activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission),
        intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
}
