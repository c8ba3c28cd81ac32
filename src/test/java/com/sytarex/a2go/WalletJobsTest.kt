package com.sytarex.a2go

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePromotionCodeFragment
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseConfirmationFragment
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.topUpToZero.ACTopUpToZeroActivity
import org.robolectric.Shadows.shadowOf
import androidx.viewpager.widget.ViewPager
import com.braintreepayments.cardform.view.CardForm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Test

class WalletJobsTest : JobTestBase() {

    // The wallet shows the balance, the payment methods and, on the second tab, the vouchers.
    @Test
    fun walletShowsBalancePaymentMethodsAndVouchers() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        openWallet(drawer)
        val root = drawer.window.decorView
        waitToSee(root, "25.00 €")
        waitToSee(root, "**** 1111")
        drawer.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        waitToSee(root, "Value: 7.50 €")
        waitToSee(root, "Welcome coupon")
    }

    // The wallet becomes the default payment method, the card is removed; both stay so when the wallet is opened again.
    @Test
    fun makeWalletDefaultAndDeleteCard() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        openWallet(drawer)
        tapText(drawer, "My Wallet")
        tapText(drawer, "Make default")
        waitDrawn("the wallet to be the default") { defaultMethods(drawer.window.decorView) == listOf("My Wallet (25.00 €)") }
        tapText(drawer, "**** 1111")
        tapText(drawer, "Delete")
        waitDrawn("the card to go") { texts(drawer.window.decorView).none { it.contains("1111") } }

        openDrawerItem(drawer, "Promotions")
        openWallet(drawer)
        waitToSee(drawer.window.decorView, "My Wallet")
        assertEquals(listOf("My Wallet (25.00 €)"), defaultMethods(drawer.window.decorView))
        assert(texts(drawer.window.decorView).none { it.contains("1111") })
    }

    // A wallet top-up package is bought with the card and the balance grows by its credit.
    @Test
    fun topUpWalletWithPackage() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        openWallet(drawer)
        waitToSee(drawer.window.decorView, "25.00 €")
        drawer.findViewById<View>(R.id.addPaymentFab)!!.performClick()
        drawer.findViewById<View>(R.id.topUpButton)!!.performClick()
        tapText(drawer, "Top up 45.00")
        tapText(drawer, "**** 1111")
        tapText(drawer, "Confirm")
        waitDrawn("the success dialog") { texts(topWindow(drawer)).contains("Success") }
        waitToSee(drawer.window.decorView, "75.00 €")
    }

    // A card is added from the wallet through the payment provider's tokenisation and shows in the wallet.
    @Test
    fun addCardFromWallet() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        val addCard = sendCard(drawer, "5555555555554444")
        waitDrawn("the card to be added") { texts(topWindow(addCard)).contains("Your payment method has been added.") }
        closeBackTo(drawer, addCard)
        waitToSeeMethod(drawer, "**** 4444")
    }

    // A card number that fails the check is not sent; the form stays open with the number marked wrong.
    @Test
    fun invalidCardNumberIsNotSent() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        val addCard = sendCard(drawer, "5555555555554445")
        waitDrawn("a moment") { true }
        val form = addCard.findViewById<CardForm>(R.id.cardForm)!!
        form.validate()
        assertTrue(form.cardEditText.isError)
        assertFalse(addCard.isFinishing)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    // A negative balance is settled with a card the user adds first; the wallet then holds zero.
    @Test
    fun topUpNegativeBalanceToZero() {
        val drawer = startLoggedInAs("eva.kralj@example.com")
        addCard(drawer, "4111111111111111")
        waitToSee(drawer.window.decorView, "-12.50 €")
        drawer.findViewById<View>(R.id.topUpWarningLayout)!!.performClick()
        val topUp = openOnTop<ACTopUpToZeroActivity>(drawer)
        waitToSee(topUp.window.decorView, "12.50 €")
        topUp.findViewById<View>(R.id.selectPaymentMethodView)!!.performClick()
        tapText(topUp, "**** 1111")
        topUp.findViewById<View>(R.id.confirmButton)!!.performClick()
        waitDrawn("the top-up") { texts(topWindow(topUp)).contains("Your account balance is settled.") }
        closeBackTo(drawer, topUp)
        waitToSee(drawer.window.decorView, "My Wallet (0.00 €)")
    }

    /** Taps [button] of [screen], goes Back from the bank's page it opens and checks [screen] stays, with no dialog left over. */
    private fun leaveBankPageOpenedBy(screen: Activity, button: Int) {
        screen.findViewById<View>(button)!!.performClick()
        val verification = openOnTop<ACPaymentVerificationActivity>(screen)
        backFromBrowser(verification)
        closeBackTo(screen, verification, withResult = true)
        assertFalse(screen.isFinishing)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    // Backing out of the bank's page during a top-up reports a cancel: the screen stays for another try, with no
    // dialog left over.
    @Test
    fun leavingTheBankPageDuringTopUpKeepsTheScreen() {
        val drawer = startLoggedInAs("eva.kralj@example.com")
        val addCard = sendCard(drawer, "4000000000001091")
        passBankPage(addCard, openOnTop<ACPaymentVerificationActivity>(addCard))
        closeBackTo(drawer, addCard)
        drawer.findViewById<View>(R.id.topUpWarningLayout)!!.performClick()
        val topUp = openOnTop<ACTopUpToZeroActivity>(drawer)
        topUp.findViewById<View>(R.id.selectPaymentMethodView)!!.performClick()
        tapText(topUp, "**** 1091")
        leaveBankPageOpenedBy(topUp, R.id.confirmButton)
    }

    // A card whose bank asks for 3-D Secure opens the bank's page; its return link hands success back to the card
    // form, and the wallet lists the card as verified.
    @Test
    fun cardIsVerifiedOnTheBankPage() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        val addCard = sendCard(drawer, "4000000000001091")
        passBankPage(addCard, openOnTop<ACPaymentVerificationActivity>(addCard))
        waitDrawn("the card to be added") { texts(topWindow(addCard)).contains("Your payment method has been added.") }
        closeBackTo(drawer, addCard)
        waitToSeeMethod(drawer, "**** 1091")
        val row = viewsOf(drawer.window.decorView, View::class.java).first { it.id == R.id.rootLayout && it.isShown &&
            it.findViewById<TextView>(R.id.paymentMethodTextView)?.text?.contains("1091") == true }
        assertFalse(row.findViewById<View>(R.id.unverifiedMethodIndicatorView)!!.isShown)
    }

    // Backing out of the bank's page without passing it reports a cancel: the card form stays open for another
    // try, with no dialog left over.
    @Test
    fun leavingTheBankPageKeepsTheCardForm() {
        val addCard = openAddCard(startLoggedInAs("ana.novak@example.com"))
        fillCardForm(addCard.window.decorView, "4000000000001091")
        leaveBankPageOpenedBy(addCard, R.id.addCardButton)
    }

    // The waiting screen is recreated while the bank's page is open; coming back still reports a cancel and does
    // not open the bank's page again.
    @Test
    fun leavingTheBankPageAfterTheWaitingScreenWasRecreated() {
        val addCard = openAddCard(startLoggedInAs("ana.novak@example.com"))
        fillCardForm(addCard.window.decorView, "4000000000001091")
        addCard.findViewById<View>(R.id.addCardButton)!!.performClick()
        val verification = openOnTop<ACPaymentVerificationActivity>(addCard)
        assertTrue(shadowOf(verification).nextStartedActivity.data.toString().startsWith("http"))
        val again = recreated(verification)
        closeBackTo(addCard, again, withResult = true)
        assertNull(shadowOf(again).nextStartedActivity)
        assertFalse(addCard.isFinishing)
    }

    /** Opens the packages from the drawer, chooses the members' package and types the membership [number]. */
    private fun enterMembershipNumber(number: String): ACPackagePurchaseFlowActivity {
        val drawer = startLoggedInAs("ana.novak@example.com")
        openDrawerItem(drawer, "Packages")
        val flow = openOnTop<ACPackagePurchaseFlowActivity>(drawer)
        tapText(flow, "4.99 €")
        shown<EditText>(flow, R.id.editText).setText(number)
        return flow
    }

    // A members' package is chosen, the membership number checked, paid with the stored card and confirmed.
    @Test
    fun buyMembersPackageWithPromotionCode() {
        val flow = enterMembershipNumber("AMZS-204518")
        flow.findViewById<View>(R.id.continueButton)!!.performClick()
        tapText(flow, "**** 1111")
        flow.findViewById<View>(R.id.purchaseButton)!!.performClick()
        tapText(flow, "Confirm")
        waitDrawn("the confirmation") { flow.supportFragmentManager.fragments.lastOrNull() is ACPackagePurchaseConfirmationFragment }
        waitToSee(flow.window.decorView, "Club members")
    }

    // A membership number the club does not know is refused; the flow stays on that step for another try.
    @Test
    fun unknownMembershipNumberIsRefused() {
        val flow = enterMembershipNumber("AMZS-000000")
        val continueButton = flow.findViewById<View>(R.id.continueButton)!!
        continueButton.performClick()
        waitDrawn("the refusal") { ShadowToast.getTextOfLatestToast() == "Membership not found" }
        assertTrue(continueButton.isEnabled)
        assertTrue(flow.supportFragmentManager.fragments.last() is ACPackagePromotionCodeFragment)
    }

    // A coupon code gives its campaign's voucher, which the wallet then lists.
    @Test
    fun applyCouponAndSeeItsVoucher() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        openDrawerItem(drawer, "Promotions")
        shown<EditText>(drawer, R.id.couponEditText).setText("spring15")
        shown<View>(drawer, R.id.submitButton).performClick()
        waitDrawn("the coupon to apply") { texts(topWindow(drawer)).contains("Code applied") }
        openWallet(drawer)
        drawer.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        waitToSee(drawer.window.decorView, "Value: 15.00 €")
    }

    // An unknown code shows the server's answer and empties the field for another try.
    @Test
    fun unknownCouponIsRefused() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        openDrawerItem(drawer, "Promotions")
        val field = shown<EditText>(drawer, R.id.couponEditText)
        field.setText("nosuch99")
        drawer.findViewById<View>(R.id.submitButton)!!.performClick()
        waitDrawn("the refusal") { texts(topWindow(drawer)).contains("Coupon not found") }
        assertEquals("", field.text.toString())
    }

    // The referral screen shows the user's code; it is copied, and the shared text carries a link that opens
    // the registration with that code.
    @Test
    fun referFriendByCopyingAndSharingTheCode() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        openDrawerItem(drawer, "Invite friends")
        waitToSee(drawer.window.decorView, "Share your code")
        waitToSee(drawer.window.decorView, "A2A0C0DE")
        drawer.findViewById<View>(R.id.containerCopy)!!.performClick()
        val clipboard = drawer.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A2A0C0DE", clipboard.primaryClip!!.getItemAt(0).text.toString())

        drawer.findViewById<View>(R.id.shareButton)!!.performClick()
        val chooser = shadowOf(drawer).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Regex("https://referral-links\\.example/\\S+").find(text)?.value ?: throw AssertionError("no link in: $text")
        var code: String? = null
        FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(link)).addOnSuccessListener { code = it?.link?.getQueryParameter("referral_code") }
        waitUntil("the link to resolve") { code != null }
        assertEquals("A2A0C0DE", code)
    }
}
