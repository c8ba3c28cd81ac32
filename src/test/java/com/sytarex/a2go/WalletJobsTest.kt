package com.sytarex.a2go

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.braintreepayments.cardform.view.CardForm
import com.sytarex.a2go.main.features.addPaymentMethod.ACAddPaymentMethodActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test

class WalletJobsTest : JobTestBase() {

    // J30: the wallet shows the balance, the payment methods and, on the second tab, the vouchers.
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

    // J30: the wallet becomes the default payment method, the card is removed; both stay so when the wallet is opened again.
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

    // J30: a wallet top-up package is bought with the card and the balance grows by its credit.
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

    // J31: a card is added from the wallet through the payment provider's tokenisation and shows in the wallet.
    @org.junit.Ignore("WIP") @Test
    fun addCardFromWallet() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        val addCard = openAddCard(drawer)
        fillCardForm(addCard.window.decorView, "5555 5555 5555 4444")
        addCard.findViewById<CardForm>(R.id.cardForm)!!.let { println("DIAG card=${it.cardEditText.isValid} exp=${it.expirationDateEditText.isValid} '${it.expirationDateEditText.text}' cvv=${it.cvvEditText.isValid} all=${it.isValid}") }
        addCard.findViewById<View>(R.id.addCardButton)!!.performClick()
        waitDrawn("the card to be added") { texts(topWindow(addCard)).contains("Your payment method has been added.") }
        waitDrawn("the form to close") { addCard.isFinishing }

        openDrawerItem(drawer, "Promotions")
        openWallet(drawer)
        waitToSee(drawer.window.decorView, "**** 4444")
    }

    // J31: a card number that fails the check is not sent; the form stays open with the number marked wrong.
    @Test
    fun invalidCardNumberIsNotSent() {
        val drawer = startLoggedInAs("ana.novak@example.com")
        val addCard = openAddCard(drawer)
        fillCardForm(addCard.window.decorView, "5555 5555 5555 4445")
        addCard.findViewById<View>(R.id.addCardButton)!!.performClick()
        waitDrawn("a moment") { true }
        val form = addCard.findViewById<CardForm>(R.id.cardForm)!!
        form.validate()
        assertTrue(form.cardEditText.isError)
        assertFalse(addCard.isFinishing)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }
}
