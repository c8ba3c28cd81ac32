/*
 * Checks delivery ordering, tracking, feedback and history, plus fault paths around the cart,
 * screen rotation and the delivery area. Every test signs in before it runs. Each then starts from
 * the splash screen, either directly or through helpers that first place an order with
 * ACDeliveryClient and move the server's clock on. Screens opened with opened() keep their
 * ActivityController, which lets returnTo hand results back and turn recreate a screen. waitUntil
 * polls a condition, while deliveryWait also moves the looper clock 50 ms per try. Orders are read
 * from the server's "deliveryOrders" records.
 */
package com.sytarex.a2go

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.sytarex.a2go.delivery.features.activeOrders.ACDeliveryActiveOrderTrackingActivity
import com.sytarex.a2go.delivery.features.history.ACDeliveryOrderDetailsActivity
import com.sytarex.a2go.delivery.features.orderFlow.ACDeliveryCheckoutActivity
import com.sytarex.a2go.main.common.views.ACEditText
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** On a phone-sized screen (Robolectric's default one leaves the package list no room below a shown cart bar). */
@Config(shadows = [ServerGeocoder::class], qualifiers = "w411dp-h891dp")
class DeliveryJobsTest : JobTestBase() {

    /**
     * Runs before each test, so every test begins signed in with delivery stored.
     */
    @Before
    fun ana() = logInForDelivery()

    /**
     * The records are read again on each call, so the result includes orders placed since the last
     * check.
     */
    private fun orders() = server.records("deliveryOrders")

    // Address, merchant, two packages (one twice), cart, checkout and pay
    @Test
    fun orderTwoLunchMenusAndALightLunchToANewAddressAndPay() {
        val drawer = startDelivery()
        (drawer.findViewById<ViewGroup>(R.id.notificationView)!!.getChildAt(0)).performClick()
        // The banner's first child started the address picker; pickDeliveryAddress opens it from
        // the drawer and returns its answer.
        pickDeliveryAddress(drawer, "Slovenska", "Slovenska cesta 50")
        waitUntil("the new address in the banner") { texts(drawer).any { it.endsWith(": Slovenska cesta 50") } }

        val flow = openMerchant(drawer, "Bistro Example")
        // A quantity of 2 presses increment once before adding to the cart.
        addToCart(flow, "Lunch menu", quantity = 2)
        addToCart(flow, "Light lunch")
        waitUntil("the cart bar") { flow.findViewById<View>(R.id.cartLayout)!!.isShown }
        // The count is 2 + 1 = 3; the screen's texts are the failure message.
        assertTrue(texts(flow).toString(), texts(flow).contains("3 packages"))

        flow.findViewById<View>(R.id.cartLayout)!!.performClick()
        val checkout = opened<ACDeliveryCheckoutActivity>(flow)
        // This first tap does not order; it leads to the step that loads the delivery price, and
        // the second tap below places the order.
        checkout.findViewById<View>(R.id.purchaseButton)!!.performClick()
        waitUntil("the delivery price") { texts(checkout).contains("Delivery: 2.71 €") }
        // The total is the sum of the two prices shown: 46.00 + 2.71 = 48.71.
        assertTrue(texts(checkout).containsAll(listOf("Packages: 46.00 €", "Total: 48.71 €")))
        checkout.findViewById<View>(R.id.purchaseButton)!!.performClick()
        // The wait is on the server's record, not on the screen.
        waitUntil("the order to be placed") { orders().isNotEmpty() }
        tapDialogButton()
        // returnTo waits for each child to finish, so the checkout is handed back to the flow
        // before the flow is handed back to the drawer.
        returnTo(flow, checkout)
        returnTo(drawer, flow)

        val order = orders().single()
        // Each unit is a separate entry, so a quantity of 2 gives two entries with the same name.
        assertEquals(listOf("Lunch menu", "Lunch menu", "Light lunch"), order["packages"].asJsonArray.map { it.asJsonObject["name"].asString })
        assertEquals("Slovenska cesta 50", order["deliveryAddress"].asJsonObject["address1"].asString)
        assertEquals(ANA_CARD, order["paymentMethodID"].asString)
        // allViews searches the whole window, because the entry is not in any of the screens'
        // lists.
        waitUntil("the active orders entry") {
            allViews(drawer.window.decorView).any { it is ACNavigationItemView && it.text == "Active orders" && it.visibility == View.VISIBLE }
        }
    }

    // An order on its way: in the active orders, on the map, its details
    @Test
    fun followAnOrderOnItsWayAndOpenItsDetails() {
        // The order is six server minutes old when the app starts, which puts it among the active
        // orders.
        val drawer = openActiveOrdersWithLunchOnItsWay()
        val row = rowOnScreen(drawer, "3 packages")
        assertTrue(texts(row).containsAll(listOf("48.71 €", "Slovenska cesta 50")))
        row.findViewById<View>(R.id.trackingButton)!!.performClick()
        val tracking = opened<ACDeliveryActiveOrderTrackingActivity>(drawer)
        waitUntil("the arrival time") { texts(tracking).any { it.startsWith("Arrives in 2") } }

        // The same row's main layout opens the details; opened takes whatever the drawer started
        // last.
        row.findViewById<View>(R.id.mainLayout)!!.performClick()
        val details = opened<ACDeliveryOrderDetailsActivity>(drawer)
        deliveryWait("the prices") { texts(details).contains("Total: 48.71 €") }
        assertTrue(texts(details).toString(), texts(details).containsAll(listOf("Packages: 46.00 €", "Delivery: 2.71 €", "Lunch menu", "2 packages")))
    }

    // Fault path: leaving the map before the driver's first position arrives starts no polling while away
    @Test
    fun leaveTheMapBeforeTheDriversFirstPosition() {
        val drawer = openActiveOrdersWithLunchOnItsWay()
        rowOnScreen(drawer, "3 packages").findViewById<View>(R.id.trackingButton)!!.performClick()
        // The intent is taken by hand so that the map screen can be driven through its lifecycle
        // without opened().
        val intent = shadowOf(drawer).nextStartedActivity
        // The whole chain up to stop runs before the looper runs any work the screen posted, so no
        // driver position has arrived.
        Robolectric.buildActivity(ACDeliveryActiveOrderTrackingActivity::class.java, intent).create().start().resume().pause().stop()
        settle()
        // This is the number of server answers before the screen sits stopped.
        val answered = server.answered()
        // While stopped, the screen gets 11 seconds of clock; an unchanged count afterwards means
        // no request went out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        settle()
        assertEquals(answered, server.answered())
    }

    // A delivered order: feedback on the main screen, then in the history
    @Test
    fun rateADeliveredOrderAndFindItInTheHistory() {
        // After 31 server minutes the order counts as delivered, and the drawer opens on its
        // feedback.
        val drawer = openFeedbackOnTheDeliveredLunch()
        drawer.findViewById<View>(R.id.star5ImageView)!!.performClick()
        drawer.findViewById<ACEditText>(R.id.noteEditText)!!.setText("Still warm")
        drawer.findViewById<View>(R.id.confirmButton)!!.performClick()
        // The merchant list showing again means the feedback screen has closed.
        waitUntil("the merchants again") { drawer.findViewById<View>(R.id.foodLocationsRecyclerView)?.isShown == true }

        val order = orders().single()
        assertEquals("archived", order["status"].asString)
        assertEquals("Still warm", order["feedback"].asJsonObject["note"].asString)
        tapInDrawer(drawer, "History")
        assertTrue(texts(rowOnScreen(drawer, "3 packages")).contains("48.71 €"))
    }

    // Fault path: emptying the cart closes the checkout; the flow's cart bar goes and nothing is ordered
    @Test
    fun emptyingTheCartClosesTheCheckout() {
        val drawer = startDelivery()
        val flow = openMerchant(drawer, "Bistro Example")
        val checkout = openCartWithALightLunch(flow)
        // Deleting the only package empties the cart, and the checkout finishes by itself; no back
        // press is needed.
        rowOnScreen(checkout, "Light lunch").findViewById<View>(R.id.trashButton)!!.performClick()
        returnTo(flow, checkout)
        deliveryWait("the cart bar to go") { !flow.findViewById<View>(R.id.cartLayout)!!.isShown }
        assertTrue(orders().isEmpty())
    }

    // Fault path: a package deleted from a cart of two stays out of the flow's cart after leaving the cart
    @Test
    fun deletingOneOfTwoPackagesReachesTheFlow() {
        val drawer = startDelivery()
        val flow = openMerchant(drawer, "Bistro Example")
        addToCart(flow, "Lunch menu")
        val checkout = openCartWithALightLunch(flow)
        // The cart still holds the lunch menu, so the checkout stays open until back is pressed.
        rowOnScreen(checkout, "Light lunch").findViewById<View>(R.id.trashButton)!!.performClick()
        checkout.onBackPressed()
        returnTo(flow, checkout)
        // Only the lunch menu remains, so the flow must show a count of one.
        assertTrue(texts(flow).toString(), texts(flow).contains("1 package"))
    }

    // Fault path: turning the phone while the feedback shows keeps the feedback
    @Test
    fun turningThePhoneKeepsTheFeedback() {
        val drawer = openFeedbackOnTheDeliveredLunch()
        // turn recreates the screen from its saved state through the stored controller and returns
        // the new instance, which the wait must use.
        val turned = turn(drawer)
        waitUntil("the feedback again") { turned.findViewById<View>(R.id.confirmButton)?.isShown == true }
    }

    // Fault path: turning the phone on the checkout keeps the checkout, not the cart
    @Test
    fun turningThePhoneKeepsTheCheckout() {
        val drawer = startDelivery()
        val flow = openMerchant(drawer, "Bistro Example")
        val checkout = openCartWithALightLunch(flow)
        checkout.findViewById<View>(R.id.purchaseButton)!!.performClick()
        // The contact form showing marks the checkout step, as opposed to the cart list.
        deliveryWait("the checkout") { checkout.findViewById<View>(R.id.firstNameEditText)?.isShown == true }
        val turned = turn(checkout)
        deliveryWait("the checkout again") { turned.findViewById<View>(R.id.firstNameEditText)?.isShown == true }
    }

    // Fault path: an address the merchant does not deliver to gets no price, and the order cannot be paid
    @Test
    fun addressOutsideTheDeliveryAreaCannotBePaid() {
        val drawer = startDelivery()
        (drawer.findViewById<ViewGroup>(R.id.notificationView)!!.getChildAt(0)).performClick()
        pickDeliveryAddress(drawer, "Ilica", "Ilica 10")
        val flow = openMerchant(drawer, "Bistro Example")
        val checkout = openCartWithALightLunch(flow)
        checkout.findViewById<View>(R.id.purchaseButton)!!.performClick()
        // The refused price shows up only as a log under this tag.
        waitUntil("the price to be refused") { ShadowLog.getLogsForTag("Network Error").isNotEmpty() }
        // A second tap must neither order nor open a dialog, because no price is known.
        checkout.findViewById<View>(R.id.purchaseButton)!!.performClick()
        // Passing a condition that is always true lets work queued by the tap run once before the
        // checks.
        waitUntil { true }
        assertTrue(texts(checkout).none { it.startsWith("Delivery:") })
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertTrue(orders().isEmpty())
    }
}
