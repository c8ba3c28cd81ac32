package com.sytarex.a2go

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.shadows.ShadowDialog
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.sytarex.a2go.logistics.features.main.LogisticsActivity
import com.sytarex.a2go.main.common.views.ACEditText
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import com.sytarex.a2go.logistics.features.trackingService.LogisticsTrackingService
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the logistics jobs: from the launcher, log in through the drawer and open the logistics item. */
object LogisticsSupport {
    const val ADMIN = "admin@example.com"
    const val ADMIN_PASSWORD = "Admin1234!"

    /** Onboarding's stored choices (Slovenia, car sharing), then Splash -> drawer -> log in -> drawer(logistics). */
    fun JobTestBase.openLogistics(email: String = ADMIN, password: String = ADMIN_PASSWORD): LogisticsActivity =
        logisticsScreen(email, password).get()

    /** Like [openLogistics], but hands back the controller, for a test that leaves the screen and comes back. */
    fun JobTestBase.logisticsScreen(email: String = ADMIN, password: String = ADMIN_PASSWORD): ActivityController<LogisticsActivity> {
        ACAppPreferences.currentProvider = ACProvider.Slovenia
        ACAppPreferences.currentService = ACServiceType.CarSharing
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val drawerScreen = startedBy<ACCarSharingDrawerActivity>(splash)
        val drawer = drawerScreen.get()

        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_log_in))
        val login = next<ACLoginActivity>(drawer)
        drawerScreen.pause().stop()
        login.findViewById<ACEditText>(R.id.emailEditText)!!.editText.setText(email)
        login.findViewById<ACEditText>(R.id.passwordEditText)!!.editText.setText(password)
        login.findViewById<Button>(R.id.loginButton)!!.performClick()
        waitUntil("login to finish") { advance(100); login.isFinishing }
        drawerScreen.restart().start().resume()

        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_logistics))
        return startedBy(drawer)
    }

    /** Like [JobTestBase.next], but hands back the controller, for an activity the test later pauses and resumes. */
    fun <T : Activity> JobTestBase.startedBy(from: Activity): ActivityController<T> {
        var intent: Intent? = null
        waitUntil("an activity to start") { intent = shadowOf(from).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup()
    }

    /**
     * Android's part for the tracking service: a started service whose binder the activity's bindService gets,
     * and every start command the app sends it delivered to it (call [deliverStartCommands] after each step).
     */
    fun runTrackingService(): ServiceController<LogisticsTrackingService> {
        val app = ApplicationProvider.getApplicationContext<App>()
        val service = Robolectric.buildService(LogisticsTrackingService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LogisticsTrackingService::class.java), service.get().onBind(Intent()))
        return service
    }

    fun deliverStartCommands(service: ServiceController<LogisticsTrackingService>) {
        val app = shadowOf(ApplicationProvider.getApplicationContext<App>())
        while (true) {
            val intent = app.nextStartedService ?: return
            if (intent.component?.className == LogisticsTrackingService::class.java.name) service.withIntent(intent).startCommand(0, 1)
        }
    }

    /** The user answers the permission dialog the activity opened with "allow". */
    fun allowRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission!!
        shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** Opens the drawer, taps the item with [title] and lets the drawer close, as a user's tap does. */
    fun JobTestBase.tapDrawerItem(drawer: ACCarSharingDrawerActivity, title: String) {
        val layout = findView<DrawerLayout>(drawer.window.decorView)!!
        layout.openDrawer(GravityCompat.START, false)
        var item: ACNavigationItemView? = null
        waitUntil("drawer item $title") {
            item = findView<ACNavigationItemView>(layout) { it.text == title }
            item != null
        }
        item!!.performClick()
        // the drawer slides shut frame by frame (Robolectric draws no frames: step its scroller as drawing would)
        waitUntil("drawer to close") { advance(20); layout.computeScroll(); !layout.isDrawerVisible(GravityCompat.START) }
    }

    fun ComposeTestRule.await(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
        waitUntil(timeoutMs) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun ComposeTestRule.gone(text: String, substring: Boolean = false) =
        waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }

    /** Finds LJ ZOE-01 among the vehicles and unlocks it, which rents it; returns once the rental screen shows. */
    fun ComposeTestRule.unlockZoe() {
        onNodeWithText("Vehicles").performClick()
        onNode(hasSetTextAction()).performTextInput("ZOE-01")
        await("LJ ZOE-01")
        gone("LJ KL-101")
        onNodeWithText("UNLOCK").performClick()
        await("Parking barriers", timeoutMs = 20_000)
    }

    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    inline fun <reified T : View> findView(root: View, noinline match: (T) -> Boolean = { true }): T? =
        findView(root, T::class.java, match)

    fun <T : View> findView(root: View, type: Class<T>, match: (T) -> Boolean): T? {
        if (type.isInstance(root) && match(type.cast(root))) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), type, match)?.let { return it }
        return null
    }

    /** A small JPEG, as a camera or an image host would hand one over. */
    fun jpeg(): ByteArray = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

    /** The image host's part (it is out of reach here): every web image Glide loads is answered with [jpeg]. Undone by Glide.tearDown(). */
    fun serveImages() = Glide.get(ApplicationProvider.getApplicationContext()).registry.replace(GlideUrl::class.java, InputStream::class.java,
        object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(factory: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                override fun handles(model: GlideUrl) = true
                override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) = ModelLoader.LoadData(model, object : DataFetcher<InputStream> {
                    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) = callback.onDataReady(jpeg().inputStream())
                    override fun cleanup() = Unit
                    override fun cancel() = Unit
                    override fun getDataClass() = InputStream::class.java
                    override fun getDataSource() = DataSource.REMOTE
                })
            }
            override fun teardown() = Unit
        })

    /** The camera's part: answers the photo request [activity] made last with a JPEG written where it asked for it. */
    fun takePhoto(activity: Activity) {
        val request = shadowOf(activity).nextStartedActivityForResult!!.intent
        val target = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), target.lastPathSegment!!).writeBytes(jpeg())
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent())
    }

    /** Draws the newest dialog's window once, as the device's next frame would (Robolectric draws none). */
    fun drawLatestDialog() {
        advance(100)
        val window = ShadowDialog.getLatestDialog().window!!.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
    }

    /** A finger put down and lifted at ([x], [y]) of [view]. */
    fun tap(view: View, x: Float, y: Float) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }
}
