/*
 * Drives the courier ordering screens end to end under Robolectric, with ServerGeocoder answering
 * address lookups from the backend. Each test starts the courier drawer and fills its sender step
 * through fillCourierSender. That call returns the flow activity opened over the drawer, and every
 * later step runs in that flow. Between clicks, courierWait polls a condition and moves the main
 * looper clock 100 ms per try. Results are checked both on screen and in the records the server
 * stored under "courierOrders".
 */
package com.sytarex.a2go

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Courier: the sender step in the courier drawer, then recipient, package, price and payment, done. */
@Config(shadows = [ServerGeocoder::class])
class CourierJobsTest : JobTestBase() {

    @Test
    fun sendAParcelAndSeeTheOrderConfirmed() {
        // Everything after this line looks views up in the returned flow, not in the drawer; the
        // drawer only holds the sender step.
        val flow = fillCourierSender(startCourierDrawer())
        pickCourierAddress(flow, R.id.dropOffLocationConstraintLayout, R.id.dropOffAddressTextView, "BTC", "Šmartinska cesta 152")
        fillCourierContact(flow, "Marko", "Kos", "41222333")
        flow.findViewById<View>(R.id.nextButton)!!.performClick()

        // The package step is built only after Next is handled, so the medium size view does not
        // exist until the clock has moved on.
        courierWait("the package step") { flow.findViewById<View>(R.id.medium) != null }
        flow.findViewById<View>(R.id.medium)!!.performClick()
        // This slider value is the package weight checked at the end (7 in, 7 stored).
        flow.findViewById<Slider>(R.id.slider)!!.value = 7f
        flow.findViewById<View>(R.id.nextButton)!!.performClick()
        courierWait("the price") { flow.findViewById<View>(R.id.totalTextView) != null }
        assertEquals("3 km", flow.findViewById<TextView>(R.id.distanceTextView)!!.text.toString())
        assertEquals("5.0 €", flow.findViewById<TextView>(R.id.totalTextView)!!.text.toString()) // the area's minimum price

        flow.findViewById<View>(R.id.selectPaymentMethodView)!!.performClick()
        // The payment methods show in a dialog rather than in the flow; the safe call keeps the
        // check false while no dialog exists yet.
        courierWait("the payment methods") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.recyclerView) != null }
        // rowShowing scrolls the dialog's list until a row with this text is laid out, then taps
        // it.
        rowShowing(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)!!, "Example Mobility").performClick()
        flow.findViewById<View>(R.id.nextButton)!!.performClick()
        courierWait("the order confirmed") { flow.findViewById<View>(R.id.deliveryNumberTextView) != null }
        assertEquals("CR-000001", flow.findViewById<TextView>(R.id.deliveryNumberTextView)!!.text.toString())
        assertEquals("5.0 €", flow.findViewById<TextView>(R.id.amountTextView)!!.text.toString())

        // single() fails unless exactly one order was stored, so a doubled submit would also fail
        // the test.
        val order = server.records("courierOrders").single()
        assertEquals("Prešernov trg 1", order["pickupAddress"].asJsonObject["address"].asString)
        assertEquals("Šmartinska cesta 152", order["deliveryAddress"].asJsonObject["address"].asString)
        assertEquals("Ana Novak", order["contactPerson"].asString)
        // The phone is typed without a prefix and stored with one: "41222333" becomes
        // "+38641222333".
        assertEquals("+38641222333", order["recipient"].asJsonObject["mobile"].asString)
        // The chosen size reaches the order only as text inside the notes.
        assertTrue(order["notes"].asString.contains("Medium"))
        assertEquals(7, order["packages"].asJsonArray.single().asJsonObject["weight"].asInt)
    }

    // The sender's pick-up instructions reach the order together with the package notes
    @Test
    fun senderInstructionsAreSentWithTheOrder() {
        val flow = fillCourierSender(startCourierDrawer(), "Ring at the back door")
        pickCourierAddress(flow, R.id.dropOffLocationConstraintLayout, R.id.dropOffAddressTextView, "BTC", "Šmartinska cesta 152")
        fillCourierContact(flow, "Marko", "Kos", "41222333")
        flow.findViewById<View>(R.id.nextButton)!!.performClick()
        courierWait("the package step") { flow.findViewById<View>(R.id.medium) != null }
        flow.findViewById<View>(R.id.medium)!!.performClick()
        // The slider is left alone here because this test checks only the notes.
        flow.findViewById<View>(R.id.nextButton)!!.performClick()
        courierWait("the price") { flow.findViewById<View>(R.id.totalTextView) != null }
        flow.findViewById<View>(R.id.selectPaymentMethodView)!!.performClick()
        courierWait("the payment methods") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.recyclerView) != null }
        rowShowing(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)!!, "Example Mobility").performClick()
        flow.findViewById<View>(R.id.nextButton)!!.performClick()
        courierWait("the order confirmed") { flow.findViewById<View>(R.id.deliveryNumberTextView) != null }

        val notes = server.records("courierOrders").single()["notes"].asString
        // The instructions come first and the size text follows; the notes are the failure
        // message, so a mismatch shows what was sent.
        assertTrue(notes, notes.startsWith("Ring at the back door") && notes.contains("Medium"))
    }

    // The recipient step refuses to go on without the drop-off address or the recipient's phone
    @Test
    fun recipientWithoutAddressOrPhoneIsRefused() {
        val flow = fillCourierSender(startCourierDrawer())
        // The drop-off address is left unpicked, so only the name and phone are filled.
        fillCourierContact(flow, "Marko", "Kos", "41222333")
        flow.findViewById<View>(R.id.nextButton)!!.performClick()
        // Running the queued work shows the toast before it is read; no clock advance is needed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please fill out all the recipient fields.", ShadowToast.getTextOfLatestToast())
        // The drop-off row still being found means the flow stayed on the recipient step.
        assertNotNull(flow.findViewById(R.id.dropOffLocationConstraintLayout))

        // Clearing the toast stops the second check from passing on the first refusal's text.
        ShadowToast.reset()
        pickCourierAddress(flow, R.id.dropOffLocationConstraintLayout, R.id.dropOffAddressTextView, "BTC", "Šmartinska cesta 152")
        // This time the address is set and the phone is empty.
        fillCourierContact(flow, "Marko", "Kos", "")
        flow.findViewById<View>(R.id.nextButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please fill out all the recipient fields.", ShadowToast.getTextOfLatestToast())
        assertNotNull(flow.findViewById(R.id.dropOffLocationConstraintLayout))
        // Neither refused attempt may reach the server.
        assertTrue(server.records("courierOrders").isEmpty())
    }
}
