/*
 * Drives the app's push paths from message to opened screen. deliverPush feeds data to a freshly
 * created Firebase messaging service. Tests then read the posted notifications from the shadow
 * NotificationManager and fire their content intents, and next or nextStartedActivity shows which
 * screen opened. Other tests send Infobip tap and action broadcasts, open deep links, return from
 * payment verification and unlock staging mode through header taps. Each test starts from the base
 * class's fresh state, and most first call choose, grant the notification permission and sign in.
 * trapExit swaps the JVM's SecurityManager so that a requested process exit becomes a status the
 * test can check.
 */
package com.sytarex.a2go

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.history.details.ACHistoryDetailsActivity
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.pushNotifications.ACFirebaseMessageHandler
import com.sytarex.a2go.main.features.registrationFlow.ACConfirmEmailActivity
import com.sytarex.a2go.main.features.registrationFlow.ACRegistrationActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.infobip.mobile.messaging.Message
import org.infobip.mobile.messaging.MobileMessaging
import org.infobip.mobile.messaging.NotificationTapReceiver
import org.infobip.mobile.messaging.User
import org.infobip.mobile.messaging.dal.bundle.MessageBundleMapper
import org.infobip.mobile.messaging.interactive.InteractiveEvent
import org.infobip.mobile.messaging.interactive.NotificationAction
import org.infobip.mobile.messaging.mobileapi.MobileMessagingError
import org.infobip.mobile.messaging.mobileapi.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PushJobsTest : JobTestBase() {

    /**
     * This is a getter, so each use asks the application for the service again.
     */
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Hands [data] to the app's messaging service as the push service does. */
    private fun deliverPush(data: Map<String, String>) {
        // A new service instance is built and created for every push, so its onCreate runs before
        // the message arrives.
        val service = Robolectric.buildService(ACFirebaseMessageHandler::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build())
    }

    /** Taps the notification posted last and returns the screen it opens. */
    private fun <T : Activity> tapLastNotification(): T {
        val posted = shadowOf(notifications).allNotifications
        posted.last().contentIntent.send()
        return next()
    }

    /**
     * Yields an empty list when there is no dialog or it is not showing, so waitUntil keeps
     * polling instead of failing on null.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()

    @Test
    fun pushAboutAFinishedTripOpensItsDetails() {
        choose()
        signIn("ana.novak@example.com")
        launch<ACCarSharingDrawerActivity>()
        // The permission must be granted before the push; the test below shows that nothing is
        // posted without it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        deliverPush(mapOf("title" to "Trip finished", "body" to "Thank you for driving with us.",
            "payload" to """{"reservationHistoryID":"7c1a31c716b1638ab19a13bd"}"""))

        // The notification's title is read from its extras under the framework's title key.
        assertEquals("Trip finished", shadowOf(notifications).allNotifications.single().extras.getString("android.title"))
        val details = tapLastNotification<ACHistoryDetailsActivity>()
        waitUntil("the trip's car") { texts(details).any { it.contains("LJ ZOE-01") } }
    }

    // With two trips notified, the older notification still opens its own trip
    @Test
    fun olderTripPushOpensItsOwnTrip() {
        choose()
        signIn("ana.novak@example.com")
        launch<ACCarSharingDrawerActivity>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // Two trip pushes, one after the other. The first one is tapped below, not the last.
        for ((title, id) in listOf("Trip 1" to "7c1a31c716b1638ab19a13bd", "Trip 2" to "550157d9affb1bc3b6ea1b71"))
            deliverPush(mapOf("title" to title, "body" to "Thank you.", "payload" to """{"reservationHistoryID":"$id"}"""))

        // Pending intents that differ only in their extras can match one another, so this catches
        // the second trip's payload reaching the first notification.
        shadowOf(notifications).allNotifications.single { it.extras.getString("android.title") == "Trip 1" }.contentIntent.send()
        val details = next<ACHistoryDetailsActivity>()
        waitUntil("the first trip's car") { texts(details).any { it.contains("LJ ZOE-01") } }
    }

    // A payload that names no trip, like the documented sample, opens the app
    @Test
    fun pushWithAPayloadButNoTripOpensTheApp() {
        choose()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // The payload is valid JSON but has no reservationHistoryID, so the tap falls back to
        // Splash.
        deliverPush(mapOf("title" to "News", "body" to "New cars in town.", "payload" to """{"hello":"ha"}"""))

        tapLastNotification<SplashActivity>()
    }

    @Test
    fun adminPushOpensTheServiceWithItsMessage() {
        choose()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // Source admin routes the tap to the drawer, which shows the push's title and body in a
        // dialog.
        deliverPush(mapOf("title" to "Service notice", "body" to "Cars in the centre are being cleaned today.", "source" to "admin"))

        tapLastNotification<ACCarSharingDrawerActivity>()
        waitUntil("the message dialog") { dialogTexts().containsAll(listOf("Service notice", "Cars in the centre are being cleaned today.")) }
    }

    @Test
    fun otherPushOpensTheAppAndNeedsTheNotificationPermission() {
        choose()
        deliverPush(mapOf("title" to "News", "body" to "New cars in town."))
        // Without POST_NOTIFICATIONS, the push posts nothing at all.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliverPush(mapOf("title" to "News", "body" to "New cars in town."))

        tapLastNotification<SplashActivity>()
    }

    @Test
    fun newPushTokenIsSentToTheBackend() {
        choose()
        signIn("ana.novak@example.com")

        // onNewToken is called directly. The device only registers for a signed-in user, and its
        // backend id for that user is the sign that the token arrived.
        Robolectric.buildService(ACFirebaseMessageHandler::class.java).create().get().onNewToken("fcm-token-1")

        waitUntil("the device registered on the backend") { ACLoginManager.getDeviceBackendIdForCurrentUser() != null }
    }

    @Test
    fun tappedInfobipMessageOpensItsDeepLink() {
        choose()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val link = "https://referral-links.example/app/referral?action=open_register&referral_code=A2A0C0DE&provider_id=58ee0cc36d818563a9ff46af"

        // An Infobip message arrives inside the data map under the SDK's key. Its notification
        // title and deeplink come from the JSON.
        deliverPush(mapOf(MobileMessaging.INFOBIP_DATA_KEY to
            """{"messageId":"m-1","text":"Invite a friend","notification":{"title":"Referrals"},"deeplink":"$link"}"""))
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("Referrals", posted.extras.getString("android.title"))
        posted.contentIntent.send()
        // The pending intent's work runs on the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(link), opened.data)
        // The VIEW intent must resolve, through the manifest, to SplashActivity.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)

        // The package is set so that manifest receivers get the tap. For a message with no link,
        // no activity may start.
        app.sendBroadcast(Intent(NotificationTapReceiver.NOTIFICATION_TAPPED).setPackage(app.packageName)
            .putExtras(MessageBundleMapper.messageToBundle(Message("m-2", "Hello", "No link here", null))))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun openActionOfAMessageOpensThePackagePurchase() {
        choose()
        signIn("ana.novak@example.com")
        val drawer = launch<ACCarSharingDrawerActivity>()
        val link = "https://referral-links.example/app/packages?package_id=8c7815fee01c0f97a7412cb2&provider_id=58ee0cc36d818563a9ff46af"
        // Each call sends the same message, which carries a package link, together with the action
        // whose id is given.
        fun tapAction(id: String) = LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent(InteractiveEvent.NOTIFICATION_ACTION_TAPPED.key)
                .putExtras(MessageBundleMapper.messageToBundle(Message("m-3", "Insurance Plus", "Now 20% off", link)))
                .putExtras(NotificationAction(id, id).toBundle()))

        // The dismiss action starts nothing, while the open action leads to the package purchase
        // flow for the linked package.
        tapAction("mm_dismiss")
        assertNull(shadowOf(drawer).nextStartedActivity)

        tapAction("mm_open")
        val purchase = next<ACPackagePurchaseFlowActivity>(drawer)
        waitUntil("the linked package") { texts(purchase).any { it.contains("Insurance Plus") } }
    }

    @Test
    fun messagingInstallationFollowsTheActiveAccount() {
        choose()
        val ana = signIn("ana.novak@example.com")
        val eva = signIn("eva.kralj@example.com")
        val drawer = launch<ACCarSharingDrawerActivity>()

        // id starts as "?" so that a callback that never ran is told apart from a null
        // externalUserId. Idling lets the callback run.
        fun externalId(): String? {
            var id: String? = "?"
            MobileMessaging.getInstance(app).fetchUser(object : MobileMessaging.ResultListener<User>() {
                override fun onResult(result: Result<User, MobileMessagingError>?) { id = result?.data?.externalUserId }
            })
            shadowOf(Looper.getMainLooper()).idle()
            return id
        }

        // After each switch, the Infobip installation's external user id must become the MD5 of
        // that account's id.
        for (user in listOf(eva, ana)) {
            switchAccount(drawer, user.email!!)
            waitUntil("messages for ${user.email}") { externalId() == ACHashUtils.md5(user.id!!) }
        }
    }

    @Test
    fun packageLinkOpensThePackagePurchase() {
        choose()
        signIn("ana.novak@example.com")

        // The package link is fully encoded as the link parameter, so its own query stays inside
        // it.
        val splash = openLink<SplashActivity>("https://referral-links.example/?link=" +
            Uri.encode("https://referral-links.example/app/packages?package_id=8c7815fee01c0f97a7412cb2&provider_id=58ee0cc36d818563a9ff46af"))

        val drawer = next<ACCarSharingDrawerActivity>(splash)
        val purchase = next<ACPackagePurchaseFlowActivity>(drawer)
        waitUntil("the linked package") { purchase.findViewById<TextView>(R.id.packageNameTextView)?.text == "Insurance Plus" }
    }

    @Test
    fun referralLinkOpensTheRegistrationWithTheCode() {
        choose()

        // Only the & parts are encoded, so referral_code and provider_id stay within the inner
        // link rather than becoming parameters of the outer one.
        val splash = openLink<SplashActivity>("https://referral-links.example/?link=https://referral-links.example/app/referral?action=open_register" +
            Uri.encode("&referral_code=A2A0C0DE") + Uri.encode("&provider_id=58ee0cc36d818563a9ff46af"))

        val drawer = next<ACCarSharingDrawerActivity>(splash)
        val registration = next<ACRegistrationActivity>(drawer)
        waitUntil("the referral code") { texts(registration).contains("A2A0C0DE") }
    }

    @Test
    fun confirmationLinkConfirmsTheEmail() {
        choose()
        signIn("eva.kralj@example.com")

        val confirm = openLink<ACConfirmEmailActivity>("https://api.carsharing.example/confirmEmail?key=confirm-eva-0001")

        // The confirmation counts once the current user is marked confirmed and the
        // confirmation-received layout is visible.
        waitUntil("the confirmation") { ACLoginManager.currentUser?.emailConfirmed == true }
        assertTrue(confirm.findViewById<View>(R.id.linearLayoutConfirmationReceived)!!.isShown)
    }

    @Test
    fun paymentReturnLinkHandsTheResultBack() {
        val controller = Robolectric.buildActivity(ACPaymentVerificationActivity::class.java,
            ACPaymentVerificationActivity.getIntent(app, "https://3ds.example/verify/1")).setup()
        val verification = controller.get()
        // On start, the activity opens the verification URL as a VIEW intent.
        assertEquals(Uri.parse("https://3ds.example/verify/1"), shadowOf(verification).nextStartedActivity.data)

        val back = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.carsharing.example/paymentVerification?status=success"))
        // The return URL must resolve to this same activity; newIntent then delivers it the way a
        // running instance would receive it.
        assertEquals(ACPaymentVerificationActivity::class.java.name, app.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        controller.newIntent(back)

        assertTrue(verification.isFinishing)
        // The status from the URL's query comes back as a Result extra in the result intent.
        assertEquals(ACPaymentVerificationActivity.Result.SUCCESS,
            shadowOf(verification).resultIntent.getParcelableExtra<ACPaymentVerificationActivity.Result>(ACPaymentVerificationActivity.RESULT_STATUS))
    }

    @Test
    fun tenTapsOnTheDrawerHeaderWithinTenSecondsSwitchToStaging() {
        choose()
        val drawer = launch<ACCarSharingDrawerActivity>()
        val header = drawer.findViewById<View>(R.id.navigationHeaderView)!!

        // Nine taps, then ten seconds pass, so the tenth tap falls outside the window and staging
        // stays off.
        repeat(9) { header.performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        header.performClick()
        assertFalse(ACAppPreferences.stagingEnabled)

        // That late tap plus these nine make ten within the window. Enabling staging asks the
        // process to exit with status 0 and finishes the drawer.
        val exit = trapExit { repeat(9) { header.performClick() } }
        assertEquals(0, exit)
        assertTrue(ACAppPreferences.stagingEnabled)
        assertTrue(drawer.isFinishing)

        launch<ACCarSharingDrawerActivity>()
        // The mark is looked for among all window root views, not in the activity's own layout,
        // and 50 ms of looper time runs per poll.
        waitUntil("the staging mark") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            WindowManagerGlobal.getInstance().windowViews.any { (it as? TextView)?.text == app.getString(R.string.staging_indicator) }
        }
    }

    @Test
    fun theStagingMarkInflatesAsAChildOfALayout() {
        choose()
        val drawer = launch<ACCarSharingDrawerActivity>()
        val parent = FrameLayout(drawer)
        LayoutInflater.from(drawer).inflate(R.layout.view_notification_staging, parent, true)
        // With attachToRoot set, the staging layout must add exactly one child to the given
        // parent.
        assertEquals(1, parent.childCount)
    }

    /** Runs [block], which should end the process; returns the exit status it asked for. */
    private fun trapExit(block: () -> Unit): Int? {
        // Thrown from checkExit so that an exit request unwinds to the catch below with its
        // status.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * This is left empty so that permission checks other than exit pass while the test's
             * manager is installed.
             */
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
        } catch (e: Exit) {
            return e.status
        } finally {
            // The previous manager is restored on every path, including an exit that was caught.
            System.setSecurityManager(previous)
        }
        // null means the block returned without asking to exit.
        return null
    }
}
