/*
 * Drives the account screens end to end under Robolectric. Each test starts real activities, types
 * into fields and taps views through the base class helpers, then waits for the asynchronous work
 * to finish. It checks what the screen shows and, where it matters, the user record read back with
 * serverUser or a fresh login attempt. Results of activities started for a result are handed back
 * by hand with receiveResult or returnResult, because no real activity stack runs. The documents
 * test writes real JPEG files to the cache directory and decodes them through
 * ShadowFileImageDecoder.
 */
package com.sytarex.a2go

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPasscodeManager
import com.sytarex.a2go.main.features.ACWebViewActivity
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.main.features.passcodeProtection.ACAuthenticationActivity
import com.sytarex.a2go.main.features.registrationFlow.ACChangePasswordActivity
import com.sytarex.a2go.main.features.registrationFlow.ACConfirmEmailActivity
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.registrationFlow.ACRegistrationActivity
import com.sytarex.a2go.main.features.settings.ACSettingsActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import com.sytarex.a2go.main.features.termsAndConditions.ACTermsAndConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import com.sytarex.a2go.main.features.registrationFlow.addUserDocuments.ACAddUserDocumentsActivity
import com.sytarex.a2go.main.features.registrationFlow.addUserDocuments.ACDocumentCameraActivity
import com.sytarex.a2go.main.features.registrationFlow.addUserDocuments.VerificationCameraObjective
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.Shadows.shadowOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import org.infobip.mobile.messaging.Message
import org.infobip.mobile.messaging.dal.bundle.MessageBundleMapper
import org.infobip.mobile.messaging.interactive.InteractiveEvent
import org.infobip.mobile.messaging.interactive.NotificationAction
import org.robolectric.Robolectric
import androidx.test.core.app.ApplicationProvider
import com.sytarex.a2go.main.common.views.ACEditText

class AccountJobsTest : AccountTestBase() {

    /**
     * The test covers a failed attempt first and then a successful one on the same screen, so the
     * error path has to leave the form usable.
     */
    @Test
    fun logInWithEmailAndPassword() {
        val drawer = startAfterOnboarding()
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_log_in))
        val login = nextScreen<ACLoginActivity>()

        login.type(R.id.emailEditText, "ana.novak@example.com")
        login.type(R.id.passwordEditText, "Wrong1234!")
        login.tap(R.id.loginButton)
        // A wrong password has to show the login error dialog and must not mark the user as logged
        // in.
        waitUntil("the login error") { dialogTexts().contains(login.getString(R.string.login_error_login)) }
        assertFalse(ACLoginManager.isUserLoggedIn())

        login.type(R.id.passwordEditText, "Test1234!")
        login.tap(R.id.loginButton)
        waitUntil("the welcome dialog") { dialogTexts().contains(login.getString(R.string.login_successful_login)) }
        // The login screen finishes only after the welcome dialog has been shown for a while, so
        // the test lets time pass before it checks isFinishing and the OK result.
        pass(1500)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("Ana Novak", ACLoginManager.currentUser?.fullName)
    }

    @Test
    fun requestResetOfForgottenPassword() {
        val drawer = startAfterOnboarding()
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_log_in))
        val login = nextScreen<ACLoginActivity>()
        // The reset below runs without typing into the dialog, so the address typed here is the
        // one the server rejects as unknown.
        login.type(R.id.emailEditText, "ana.novak@exmaple.com")
        login.tap(R.id.forgotPasswordTextView)
        pass(100)
        // The dialog is found by its fragment tag. requireView fails the test at once if the
        // fragment has no view yet, which is why time is let pass just before.
        val form = (login.supportFragmentManager.findFragmentByTag("ACForgotPasswordDialogFragment") as DialogFragment).requireView()

        form.tap(R.id.resetPasswordButton)
        waitUntil("the unknown e-mail error") { dialogTexts().contains("User not found") }
        // The error dialog is closed first so that the same form can be retried with a known
        // address.
        tapDialogText(login.getString(R.string.general_ok))

        form.type(R.id.emailEditText, "ana.novak@example.com")
        form.tap(R.id.resetPasswordButton)
        waitUntil("the instructions") {
            dialogTexts().contains(login.getString(R.string.forgot_password_dialog_instruction_will_be_sent_to_email))
        }
    }

    @Test
    fun registerWithReferralCodeAndPersonalDetails() {
        val drawer = startAfterOnboarding()
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_log_in))
        nextScreen<ACLoginActivity>().tap(R.id.registerTextView)
        val registration = nextScreen<ACRegistrationActivity>()

        registration.type(R.id.emailEditText, "nina.kos@example.com")
        registration.type(R.id.passwordEditText, "Secret123!")
        // The confirmation differs from the password in its last character, so the first tap on
        // next has to stop with the mismatch toast.
        registration.type(R.id.confirmPasswordEditText, "Secret123?")
        registration.tap(R.id.referralCodeTextView)
        pass(500)
        registration.type(R.id.referralCodeEditText, "A2A0C0DE")
        // The icon's alpha reaching exactly 1 is taken as the sign that the referral code was
        // checked and accepted.
        waitUntil("the referral code check") { registration.findViewById<View>(R.id.iconImageView)!!.alpha == 1f }
        registration.tap(R.id.nextButton)
        assertEquals(registration.getString(R.string.register_account_error_passwords_dont_match), lastToast())
        registration.type(R.id.confirmPasswordEditText, "Secret123!")
        registration.tap(R.id.nextButton)

        waitUntil("the personal details") { registration.findViewById<View>(R.id.firstNameEditText) != null }
        // Index 1 is expected to reach the server as the value asserted below for gender.
        registration.findViewById<Spinner>(R.id.genderSpinner)!!.setSelection(1)
        registration.type(R.id.firstNameEditText, "Nina")
        registration.type(R.id.lastNameEditText, "Kos")
        // The month argument is zero-based, as DatePickerDialog.updateDate expects, so 4 is the
        // fifth month.
        pickDate(registration, R.id.birthdayInputView, 1995, 4, 20)
        registration.type(R.id.phoneNumberEditText, "41987654")
        registration.type(R.id.addressEditText, "Miklosiceva cesta 12")
        registration.type(R.id.cityEditText, "Ljubljana")
        registration.type(R.id.zipEditText, "1000")
        registration.findViewById<CheckBox>(R.id.termsCheckBox)!!.performClick()
        registration.tap(R.id.nextButton)

        val confirm = nextScreen<ACConfirmEmailActivity>()
        assertTrue(texts(confirm).contains("nina.kos@example.com"))
        val user = serverUser()
        assertEquals("Female", user["gender"].asString)
        // The stored country code may come with or without a leading plus; it is normalised first,
        // so "386" and "+386" both pass.
        assertEquals("+386", user["mobile"].asJsonObject["countryCode"].asString.let { if (it.startsWith("+")) it else "+$it" })
        assertEquals("66a1b9bab5b86e8d9b6a297c", user["referredBy"].asString)
    }

    @Test
    fun registrationKeepsItsStepAndValuesWhenRecreated() {
        // setup brings the activity to resumed, and recreate below tears it down and rebuilds it
        // as after a configuration change. The test expects the second step and its typed name to
        // survive this, and the first step's email to be restored when going back.
        val controller = Robolectric.buildActivity(ACRegistrationActivity::class.java,
            ACRegistrationActivity.createIntent(ApplicationProvider.getApplicationContext())).setup()
        val registration = controller.get()
        registration.type(R.id.emailEditText, "nina.kos@example.com")
        registration.type(R.id.passwordEditText, "Secret123!")
        registration.type(R.id.confirmPasswordEditText, "Secret123!")
        registration.tap(R.id.nextButton)
        waitUntil("the personal details") { registration.findViewById<View>(R.id.firstNameEditText) != null }
        registration.type(R.id.firstNameEditText, "Nina")

        val recreated = controller.recreate().get()
        waitUntil("the personal details again") { recreated.findViewById<View>(R.id.firstNameEditText) != null }
        assertEquals("Nina", recreated.findViewById<ACEditText>(R.id.firstNameEditText)!!.text)
        // Going back from the personal details must return to the account step, not close the
        // screen, and that step must still hold its email.
        recreated.onBackPressed()
        waitUntil("the account details") { recreated.findViewById<View>(R.id.emailEditText) != null }
        assertEquals("nina.kos@example.com", recreated.findViewById<ACEditText>(R.id.emailEditText)!!.text)
    }

    /** Picks [year]-[month]-[day] in the date picker that the date input [id] of [screen] opens. */
    private fun pickDate(screen: Activity, id: Int, year: Int, month: Int, day: Int) {
        // The date input opens its picker from the inner view with id button, not from the outer
        // view.
        screen.findViewById<View>(id)!!.tap(R.id.button)
        // Gives the tap time to show the dialog before shownDialog reads it; the pause after the
        // positive button lets the input take the picked date.
        pass(100)
        (shownDialog() as DatePickerDialog).apply { updateDate(year, month, day) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pass(100)
    }

    /** Starts the app after onboarding and logs [email] in through the drawer's login screen. */
    private fun loggedIn(email: String): ACBaseDrawerActivity = startAfterOnboarding().also { logIn(it, email) }

    @Test
    fun confirmEmailWithResendAndTheLinkFromTheEmail() {
        val drawer = loggedIn("eva.kralj@example.com")
        tapBanner(drawer, drawer.getString(R.string.alert_notification_view_email_not_confirmed))
        val confirm = nextScreen<ACConfirmEmailActivity>()
        // Waits well past any quick start-up work so the assertion shows the screen stays in its
        // waiting state until a link arrives.
        pass(5000)
        assertTrue(confirm.findViewById<View>(R.id.linearLayoutWaitingForEmail)!!.isShown)

        confirm.tap(R.id.resendEmailTextView)
        waitUntil("the resend notice") { lastToast() == confirm.getString(R.string.packages_email_confirmation_resent) }

        val link = "https://api.carsharing.example/confirmEmail"
        // A confirmation link without a key must be ignored, so the waiting layout stays visible
        // afterwards.
        deliver(confirm, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        pass(5000)
        assertTrue(confirm.findViewById<View>(R.id.linearLayoutWaitingForEmail)!!.isShown)

        // The same link with a key confirms the email. The user held by ACLoginManager must then
        // report emailConfirmed, and continuing leads to the package purchase flow.
        deliver(confirm, Intent(Intent.ACTION_VIEW, Uri.parse("$link?key=confirm-eva-0001")))
        waitUntil("the confirmation") { confirm.findViewById<View>(R.id.linearLayoutConfirmationReceived)!!.isShown }
        assertTrue(ACLoginManager.currentUser!!.emailConfirmed)
        confirm.tap(R.id.continueButton)
        nextScreen<ACPackagePurchaseFlowActivity>()
    }

    /**
     * The custom shadow is applied only to this test, because only here do the image views decode
     * the photos from file Uris.
     */
    @Config(shadows = [ShadowFileImageDecoder::class]) @Test
    fun addIdentityDocumentsAndSign() {
        val drawer = loggedIn("luka.zupan@example.com")
        tapBanner(drawer, drawer.getString(R.string.alert_notification_view_alert_enter_documents))
        val documents = nextScreen<ACAddUserDocumentsActivity>()

        documents.type(R.id.drivingLicenseNumberEditText, "SI-00777888")
        documents.tap(R.id.submitAndSignDigitallyButton)
        // The first submit, with only the licence number filled in, must be refused with a toast
        // before anything is uploaded.
        assertEquals(documents.getString(R.string.add_user_documents_enter_id_number), lastToast())

        documents.type(R.id.taxNumberEditText, "SI55667788")
        // Month 0 is the first month, because the picker counts months from zero.
        pickDate(documents, R.id.drivingLicenseValidityInputView, 2034, 0, 31)
        // Each photo view is paired with the objective its camera screen must be opened with. The
        // loop checks the started intent and then returns a photo tagged with the same objective.
        for ((view, objective) in listOf(R.id.drivingLicenseFrontImageView to VerificationCameraObjective.DRIVING_LICENSE_FRONT,
                R.id.drivingLicenseBackImageView to VerificationCameraObjective.DRIVING_LICENSE_BACK,
                R.id.selfieImageView to VerificationCameraObjective.FACE)) {
            documents.tap(view)
            // nextStartedActivityForResult takes the latest request from the shadow's queue, so
            // each pass of the loop sees the camera started by its own tap.
            val camera = shadowOf(documents).nextStartedActivityForResult.intent
            assertEquals(ACDocumentCameraActivity::class.java.name, camera.component!!.className)
            assertEquals(objective, camera.getSerializableExtra(ACDocumentCameraActivity.ARG_OBJECTIVE))
            // The result carries both the photo Uri and the objective, so the documents screen can
            // tell which of the three views the photo belongs to.
            shadowOf(documents).receiveResult(camera, Activity.RESULT_OK, Intent()
                .putExtra(ACDocumentCameraActivity.ARG_RESULT_URI, photo(documents, objective))
                .putExtra(ACDocumentCameraActivity.ARG_OBJECTIVE, objective))
        }
        documents.tap(R.id.submitAndSignDigitallyButton)

        // The screen finishes only after the upload and signing are done. The user record is read
        // only then, and must show the tax number, the licence number and a Successful contract.
        waitUntil("the upload") { documents.isFinishing }
        val user = serverUser()
        assertEquals("SI55667788", user["taxNumber"].asString)
        assertEquals("SI-00777888", user["drivingLicense"].asJsonObject["number"].asString)
        assertEquals("Successful", user["contract"].asJsonObject["status"].asString)
    }

    /** A JPEG where the document camera writes its photos (the app's cache directory), handed back as a file Uri. */
    private fun photo(activity: Activity, objective: VerificationCameraObjective): Uri {
        // The file name is built from the objective, e.g. FACE gives document_face.jpg, so the
        // three photos never overwrite each other.
        val file = File(activity.cacheDir, "document_${objective.name.lowercase()}.jpg")
        // A small real JPEG is written, so the later decode has actual image data to work with.
        file.outputStream().use { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun emailLinkWithAParameterWithoutValueStillConfirms() {
        val drawer = loggedIn("eva.kralj@example.com")
        tapBanner(drawer, drawer.getString(R.string.alert_notification_view_email_not_confirmed))
        val confirm = nextScreen<ACConfirmEmailActivity>()
        // The link carries a query parameter with no value ahead of the key, and the key must
        // still be read and the email confirmed.
        deliver(confirm, Intent(Intent.ACTION_VIEW, Uri.parse("https://api.carsharing.example/confirmEmail?utm_source&key=confirm-eva-0001")))
        waitUntil("the confirmation") { confirm.findViewById<View>(R.id.linearLayoutConfirmationReceived)!!.isShown }
    }

    @Test
    fun logInBeforeTheSettingsAreStoredReturnsToTheCaller() {
        // Provider and service are set directly, with no onboarding or drawer. The login screen is
        // then started on its own and must still finish with RESULT_OK.
        ACAppPreferences.currentProvider = ACProvider.Slovenia
        ACAppPreferences.currentService = ACServiceType.CarSharing
        val login = Robolectric.buildActivity(ACLoginActivity::class.java).setup().get()
        login.type(R.id.emailEditText, "ana.novak@example.com")
        login.type(R.id.passwordEditText, "Test1234!")
        login.tap(R.id.loginButton)
        waitUntil("login") { ACLoginManager.isUserLoggedIn() }
        pass(1500)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun openActionOfAMessageOpensOnePurchaseAfterTheDrawerCameBack() {
        val drawer = startAfterOnboarding()
        // The drawer is brought back to the foreground first, so the broadcast below reaches it as
        // it would after the user returned.
        returnTo(drawer)
        val link = "https://referral-links.example/app/packages?package_id=8c7815fee01c0f97a7412cb2&provider_id=58ee0cc36d818563a9ff46af"
        // A tapped "mm_open" action on a message whose link points at a package is broadcast
        // locally, as the messaging library would send it.
        LocalBroadcastManager.getInstance(drawer).sendBroadcast(Intent(InteractiveEvent.NOTIFICATION_ACTION_TAPPED.key)
            .putExtras(MessageBundleMapper.messageToBundle(Message("m-3", "Insurance Plus", "Now 20% off", link)))
            .putExtras(NotificationAction("mm_open", "mm_open").toBundle()))
        settle()
        // Drains every activity the drawer started until the queue is empty. Exactly one of them
        // may be the purchase flow, so a duplicate start fails the test.
        val started = generateSequence { shadowOf(drawer).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.component?.className == ACPackagePurchaseFlowActivity::class.java.name })
    }

    @Test
    fun bannerLeadsToLogInThenToEmailConfirmation() {
        val drawer = startAfterOnboarding()
        tapBanner(drawer, drawer.getString(R.string.alert_notification_view_please_log_in_or_sign_up))
        val login = nextScreen<ACLoginActivity>()
        login.type(R.id.emailEditText, "eva.kralj@example.com")
        // With only the email filled in, login must be refused with the toast asking for both
        // email and password.
        login.tap(R.id.loginButton)
        assertEquals(login.getString(R.string.login_enter_email_password), lastToast())
        login.type(R.id.passwordEditText, "Test1234!")
        login.tap(R.id.loginButton)
        waitUntil("login") { ACLoginManager.isUserLoggedIn() }
        pass(1500)
        // After login the drawer must be back in front, with its banner changed to the email
        // confirmation prompt.
        returnTo(drawer)

        tapBanner(drawer, drawer.getString(R.string.alert_notification_view_email_not_confirmed))
        val confirm = nextScreen<ACConfirmEmailActivity>()
        assertTrue(texts(confirm).contains("eva.kralj@example.com"))
    }

    /**
     * Logs in, opens Settings from the drawer and returns both screens; the type of nextScreen is
     * taken from the return type.
     */
    private fun openSettings(email: String): Pair<ACBaseDrawerActivity, ACSettingsActivity> {
        val drawer = loggedIn(email)
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_settings))
        return drawer to nextScreen()
    }

    @Test
    fun settingsLanguageConsentsTermsAndDeleteAccount() {
        val (_, settings) = openSettings("marko.horvat@example.com")

        // Tapping the SMS consent switches it off, and the test waits until the server's marketing
        // message consent value reads false.
        settings.tapText(settings.getString(R.string.settings_marketing_sms))
        waitUntil("the consent to be saved") {
            !serverUser()["compliancy"].asJsonObject["marketing"].asJsonObject["messageNotification"].asJsonObject["value"].asBoolean
        }

        settings.tapText(settings.getString(R.string.car_sharing_drawer_terms))
        nextScreen<ACTermsAndConditionsActivity>()

        // Choosing another language closes Settings and restarts the app through the splash
        // screen, so the drawer and Settings are opened again before the locale is checked.
        settings.tapText("Deutsch")
        assertTrue(settings.isFinishing)
        nextScreen<SplashActivity>()
        val drawer = nextScreen<ACBaseDrawerActivity>()
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_settings))
        val again = nextScreen<ACSettingsActivity>()
        assertEquals("de", again.resources.configuration.locales[0].language)

        // Cancel in the delete dialog must leave the user logged in. Only the confirm button
        // deletes the account, logs out, closes Settings and returns to the splash screen.
        again.tapText(again.getString(R.string.settings_delete_account))
        tapDialogText(again.getString(R.string.general_cancel))
        assertTrue(ACLoginManager.isUserLoggedIn())
        again.tapText(again.getString(R.string.settings_delete_account))
        tapDialogText(again.getString(R.string.delete_account_dialog_confirm))
        waitUntil("the account to be deleted") { !ACLoginManager.isUserLoggedIn() && again.isFinishing }
        nextScreen<SplashActivity>()
        // The deleted account must also be refused by the server.
        assertFalse(serverAcceptsLogin("marko.horvat@example.com", "Test1234!"))
    }

    @Test
    fun historyAnnouncesItsSecondPageAsNewRows() {
        val drawer = loggedIn("ana.novak@example.com")
        // Repeating this 14 times, on top of the user's 3 trips, gives 17 history entries: a first
        // page of 15 and a second page of 2.
        repeat(14) { reserveAndCancel("30e3de052ac939677645826a") } // with Ana's 3 trips: a page of 15 and 2 more
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_history))
        var list: RecyclerView? = null
        // The first page shows 15 trips plus a loading row, hence 16 items.
        waitUntil("the first page and its loading row") {
            list = views<RecyclerView>(drawer.window.decorView).firstOrNull { it.isShown && it.adapter?.itemCount == 16 }
            list != null
        }
        // The rows the list is told of, which it lays out and animates by
        var rows = 16
        list!!.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })
        // Scrolling to the last row reaches the loading row, which asks for the second page.
        list!!.scrollToPosition(15)
        waitUntil("the second page") { list!!.adapter!!.itemCount == 17 }
        // 16 rows, minus the loading row and plus the 2 new trips, gives 17, which must match what
        // the adapter reports.
        assertEquals(17, rows)
    }

    @Test
    fun changePassword() {
        val (_, settings) = openSettings("ana.novak@example.com")
        settings.tapText(settings.getString(R.string.settings_change_password))
        val change = nextScreen<ACChangePasswordActivity>()

        change.type(R.id.oldPasswordEditText, "Test1234!")
        change.type(R.id.newPasswordEditText, "Better5678?")
        // The confirmation differs from the new password in its last character, so the first tap
        // must stop with the mismatch toast.
        change.type(R.id.confirmNewPasswordEditText, "Better5678!")
        change.tap(R.id.changePasswordButton)
        assertEquals(change.getString(R.string.change_password_error_new_passwords_dont_match), lastToast())

        change.type(R.id.confirmNewPasswordEditText, "Better5678?")
        change.tap(R.id.changePasswordButton)
        waitUntil("the success dialog") { dialogTexts().contains(change.getString(R.string.change_password_success)) }
        pass(1500)
        assertTrue(change.isFinishing)
        // The server must accept the new password and refuse the old one.
        assertTrue(serverAcceptsLogin("ana.novak@example.com", "Better5678?"))
        assertFalse(serverAcceptsLogin("ana.novak@example.com", "Test1234!"))
    }

    /**
     * Enters digits by tapping the keypad buttons by their text, with a short pause after each and
     * a longer one at the end, so the screen can react to the complete code.
     */
    private fun enterPasscode(screen: Activity, digits: String) {
        for (digit in digits) {
            screen.tapText(digit.toString())
            pass(100)
        }
        pass(1000)
    }

    @Test
    fun turnPasscodeProtectionOnAndOff() {
        val (_, settings) = openSettings("ana.novak@example.com")
        settings.tapText(settings.getString(R.string.settings_enable_passcode))
        val create = nextScreen<ACAuthenticationActivity>()
        // The code is entered once and then must be repeated. A different repeat shows the wrong
        // passcode error and starts over, so the code is then entered twice more.
        enterPasscode(create, "2580")
        assertTrue(texts(create).contains(create.getString(R.string.enter_passcode_please_repeat_passcode)))
        enterPasscode(create, "2581")
        assertTrue(texts(create).contains(create.getString(R.string.enter_passcode_error_wrong_passcode)))
        enterPasscode(create, "2580")
        enterPasscode(create, "2580")
        assertTrue(create.isFinishing)
        // The result of the finished passcode screen is handed back to Settings by hand. Only then
        // does Settings turn protection on and show the completion dialog.
        returnResult(create, settings)
        assertTrue(ACPasscodeManager.isPasscodeActive)
        assertTrue(dialogTexts().contains(settings.getString(R.string.settings_passcode_setup_completed_description)))
        tapDialogText(settings.getString(R.string.general_ok))

        settings.tapText(settings.getString(R.string.settings_disable_passcode))
        val check = nextScreen<ACAuthenticationActivity>()
        check.tapText(check.getString(R.string.layout_passcode_message_text_view))
        pass(500)
        // A wrong code must show the error and keep the screen open; only the right code finishes
        // it and turns protection off.
        enterPasscode(check, "1111")
        assertTrue(texts(check).contains(check.getString(R.string.enter_passcode_error_wrong_passcode)))
        enterPasscode(check, "2580")
        assertTrue(check.isFinishing)
        returnResult(check, settings)
        assertFalse(ACPasscodeManager.isPasscodeActive)
        // Settings must offer to enable the passcode again once protection is off.
        assertTrue(texts(settings).contains(settings.getString(R.string.settings_enable_passcode)))
    }

    @Test
    fun profileShowsAccountDocumentsContractAndInsurance() {
        val drawer = loggedIn("ana.novak@example.com")
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_personal_info))
        // Waits for the insurance heading, then checks that the name, email, tax number, licence
        // number and contract number are all shown.
        waitUntil("the profile") { texts(drawer).contains(drawer.getString(R.string.user_profile_insurance)) }
        val shown = texts(drawer)
        for (text in listOf("Ana Novak", "ana.novak@example.com", "SI11223344", "SI-00123456", "C-2024-0001")) {
            assertTrue("$text in $shown", shown.contains(text))
        }
        // The insurance value is checked with its formatting: two decimals and the euro sign.
        assertTrue("insurance value in $shown", shown.contains("Value: 0.00 €"))
    }

    @Test
    fun helpAndSupportTermsAndWebPages() {
        val drawer = startAfterOnboarding()
        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_help))
        pass(100)
        tapDialogText(drawer.getString(R.string.layout_button_faq))
        val faq = nextScreen<ACWebViewActivity>()
        assertEquals("https://help.a2go.example/", shadowOf(faq.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_help))
        pass(100)
        tapDialogText(drawer.getString(R.string.layout_button_call_center))
        // The call center option opens the dialer through the application, not through the drawer,
        // so the shadow of the application is read.
        val dial = shadowOf(drawer.application).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+386 40123456", dial.data.toString())

        tapDrawerItem(drawer, drawer.getString(R.string.car_sharing_drawer_settings))
        val settings = nextScreen<ACSettingsActivity>()
        settings.tapText(settings.getString(R.string.car_sharing_drawer_terms))
        val terms = nextScreen<ACTermsAndConditionsActivity>()
        // The privacy policy link on the terms screen must open a web view with the provider's
        // privacy page in English.
        terms.tapText("Privacy policy")
        val page = nextScreen<ACWebViewActivity>()
        assertEquals("https://legal.a2go.example/58ee0cc36d818563a9ff46af/en/privacyPolicy.html",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

/** Robolectric's legacy ImageDecoder shadow decodes streams but not files; ImageView.setImageURI(file Uri) decodes a file. */
@Implements(value = ImageDecoder::class, isInAndroidSdk = false)
class ShadowFileImageDecoder : ShadowImageDecoder() {
    /**
     * Files are decoded through a file descriptor. This wraps the descriptor in a stream and
     * passes it to the stream decoder that the base shadow implements, so a file Uri gives a real
     * bitmap.
     */
    companion object {
        @JvmStatic @Implementation
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, src: ImageDecoder.Source): ImageDecoder =
            ImageDecoder_nCreateInputStream(FileInputStream(fd), ByteArray(0), src)
    }
}
