package com.sytarex.a2go

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.android.gms.maps.model.LatLng
import com.sytarex.a2go.delivery.data.local.ACDeliveryAddressPreferences
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.delivery.features.ACDeliveryDrawerActivity
import com.sytarex.a2go.delivery.features.merchantList.ACDeliveryMerchantViewHolder
import com.sytarex.a2go.delivery.features.orderFlow.ACDeliveryCheckoutActivity
import com.sytarex.a2go.delivery.features.orderFlow.ACDeliveryFlowActivity
import com.sytarex.a2go.main.common.views.ACEditText
import com.sytarex.a2go.main.features.addressPicker.ACAddressPickerActivity
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.Locale
import java.util.WeakHashMap

// Steps the delivery job tests share.

const val ANA = "ana.novak@example.com"
const val BISTRO = "0a6096efd25258e597442bfc"
const val ANA_CARD = "d3636822fd973246ae0b78cf"

private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

/** Slovenia and delivery stored as onboarding stores them (location allowed), Ana logged in with the login screen's call. */
fun JobTestBase.logInForDelivery() {
    choose(service = ACServiceType.Delivery)
    signIn(ANA)
}

/** Starts the app from its launcher; with delivery stored it opens the delivery drawer. */
fun JobTestBase.startDelivery(): ACDeliveryDrawerActivity = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

/** Starts the screen [from] started last, as Android would, and keeps its controller. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> JobTestBase.opened(from: Activity): T {
    var intent: Intent? = null
    waitUntil("a screen to start from ${from.javaClass.simpleName}") { intent = shadowOf(from).nextStartedActivity; intent != null }
    val controller = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup()
    controllers[controller.get()] = controller
    return controller.get()
}

/** Android's part when [child] has finished: it closes, [parent] gets its result and comes to the front again. */
fun JobTestBase.returnTo(parent: Activity, child: Activity) {
    waitUntil("${child.javaClass.simpleName} to finish") { child.isFinishing }
    val result = shadowOf(child)
    controllers.remove(child)?.pause()?.stop()?.destroy()
    shadowOf(parent).receiveResult(child.intent, result.resultCode, result.resultIntent)
    controllers[parent]?.pause()?.resume()
    waitUntil { true }
}

/** Android's part when the phone is turned: [activity] saves its state and is made again from it. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> JobTestBase.turn(activity: T): T {
    val controller = controllers.remove(activity)!!.recreate()
    return (controller.get() as T).also { controllers[it] = controller }
}

/** Puts a light lunch in the cart of [flow] and opens the cart from its cart bar. */
fun JobTestBase.openCartWithALightLunch(flow: ACDeliveryFlowActivity): ACDeliveryCheckoutActivity {
    addToCart(flow, "Light lunch")
    waitUntil("the cart bar") { flow.findViewById<View>(R.id.cartLayout)!!.isShown }
    flow.findViewById<View>(R.id.cartLayout)!!.performClick()
    return opened(flow)
}

/** Like waitUntil, but the clock moves on too, so animations and delayed posts run. */
fun JobTestBase.deliveryWait(what: String, condition: () -> Boolean) =
    waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

/** The list row that shows [text], once the list has laid it out (scrolled to it, as a user would). */
fun JobTestBase.rowShowing(list: RecyclerView, text: String, match: (View) -> Boolean = { true }): View {
    var row: View? = null
    var position = 0
    deliveryWait("a row with \"$text\"") {
        row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> match(r) && texts(r).any { it.contains(text) } }
        if (row == null && list.adapter != null && list.adapter!!.itemCount > 0) list.scrollToPosition(position++ % list.adapter!!.itemCount)
        row != null
    }
    return row!!
}

/** Taps the positive button of the dialog on top, once it has one that takes taps (a loading dialog has none). */
fun JobTestBase.tapDialogButton() {
    var button: View? = null
    waitUntil("a dialog's button") {
        button = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btnPositive)?.takeIf { it.hasOnClickListeners() }
        button != null
    }
    button!!.performClick()
}

/**
 * In the address picker [caller] opened: searches [query], picks the result [place], waits until the map has
 * settled on it and selects it; the answer goes back to [caller].
 */
fun JobTestBase.pickDeliveryAddress(caller: Activity, query: String, place: String) {
    val picker = opened<ACAddressPickerActivity>(caller)
    choosePlace(picker, query, place)
    returnTo(caller, picker)
}

/** In the address [picker]: searches [query], picks the result [place], waits until the map has settled on it and selects it. */
private fun JobTestBase.choosePlace(picker: Activity, query: String, place: String) {
    val search = picker.findViewById<ACEditText>(R.id.searchView)!!
    search.editText.requestFocus()
    search.setText(query)
    rowShowing(picker.findViewById(R.id.recyclerView)!!, place).performClick()
    waitUntil("the map to settle on $place") { picker.findViewById<TextView>(R.id.addressTextView)!!.text.contains(place) }
    picker.findViewById<View>(R.id.markerWindow)!!.performClick()
}

/**
 * Ana's order from the Bistro (two lunch menus and a light lunch) to Slovenska cesta 50, placed with the calls the
 * address picker and the checkout make.
 */
fun JobTestBase.placeLunchOrder() {
    ACDeliveryAddressPreferences.saveAddress("Slovenska cesta 50", "1000", "Ljubljana", LatLng(46.054, 14.5))
    var packages: List<ACDeliveryPackage>? = null
    ACDeliveryClient.getPackages(BISTRO, { packages = it }, { throw AssertionError(it.message) })
    waitUntil("the Bistro's packages") { packages != null }
    val cart = listOf(packages!!.first { it.name == "Lunch menu" }.apply { orderQuantity = 2 },
        packages!!.first { it.name == "Light lunch" }.apply { orderQuantity = 1 })
    var placed = false
    ACDeliveryClient.createOrder(cart, "Ana", "Novak", "386", "41555111", ANA, "Slovenska cesta 50", "1000", "Ljubljana",
        "", null, ANA_CARD, { placed = true }, { throw AssertionError(it.message) })
    waitUntil("the order") { placed }
}

/** Ana's lunch order six minutes on its way; returns the delivery drawer with its active orders open. */
/** A lunch order delivered 31 minutes ago; the delivery drawer opens on its feedback. */
fun JobTestBase.openFeedbackOnTheDeliveredLunch(): ACDeliveryDrawerActivity {
    placeLunchOrder()
    JobTestBase.server.passTime(Duration.ofMinutes(31))
    val drawer = startDelivery()
    waitUntil("the feedback") { drawer.findViewById<View>(R.id.confirmButton)?.isShown == true }
    return drawer
}

fun JobTestBase.openActiveOrdersWithLunchOnItsWay(): ACDeliveryDrawerActivity {
    placeLunchOrder()
    JobTestBase.server.passTime(Duration.ofMinutes(6))
    val drawer = startDelivery()
    tapInDrawer(drawer, "Active orders")
    return drawer
}

/**
 * The host's part: the device's geocoder. Robolectric's own knows no addresses; this one answers from the places the
 * stand-in server knows (the same ones the Places stand-in searches).
 */
@Implements(Geocoder::class)
class ServerGeocoder {

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        (get("places/reverse?lat=$latitude&lng=$longitude") as JsonArray).take(maxResults).map { address(it.asJsonObject) }

    @Implementation
    fun getFromLocationName(
        locationName: String, maxResults: Int,
        lowerLeftLatitude: Double, lowerLeftLongitude: Double, upperRightLatitude: Double, upperRightLongitude: Double,
    ): List<Address> = (get("places/autocomplete?input=" + URLEncoder.encode(locationName, "UTF-8")) as JsonArray)
        .map { get("places/details/" + it.asJsonObject["placeId"].asString).asJsonObject }
        .filter { it["lat"].asDouble in lowerLeftLatitude..upperRightLatitude && it["lng"].asDouble in lowerLeftLongitude..upperRightLongitude }
        .take(maxResults)
        .map { place -> Address(Locale.getDefault()).apply { latitude = place["lat"].asDouble; longitude = place["lng"].asDouble } }

    private fun address(place: JsonObject) = Address(Locale.getDefault()).apply {
        featureName = place["street"].asString
        locality = place["city"].asString
        adminArea = place["city"].asString
        postalCode = place["zipCode"].asString
        countryName = place["country"].asString
        latitude = place["lat"].asDouble
        longitude = place["lng"].asDouble
    }

    private fun get(path: String) = JsonParser.parseString(URL(System.getProperty("a2go.backend") + path).readText())
}

/** Taps the merchant [name] in the drawer's merchant list (not its promotion) and returns the order flow it opens. */
fun JobTestBase.openMerchant(drawer: Activity, name: String): ACDeliveryFlowActivity {
    val list = drawer.findViewById<RecyclerView>(R.id.foodLocationsRecyclerView)!!
    rowShowing(list, name) { list.getChildViewHolder(it) is ACDeliveryMerchantViewHolder }.performClick()
    return opened(drawer)
}

/** In the order flow: opens the package [name], raises its quantity to [quantity] and adds it to the cart. */
fun JobTestBase.addToCart(flow: ACDeliveryFlowActivity, name: String, quantity: Int = 1) {
    rowShowing(flow.findViewById(R.id.foodPackagesRecyclerView)!!, name).performClick()
    deliveryWait("the package $name") { flow.findViewById<View>(R.id.addToBasketButton)?.isShown == true }
    repeat(quantity - 1) { flow.findViewById<View>(R.id.incrementButton)!!.performClick() }
    flow.findViewById<View>(R.id.addToBasketButton)!!.performClick()
    deliveryWait("the package list again") { flow.findViewById<View>(R.id.foodPackagesRecyclerView)?.isShown == true }
}

/** The list row showing [text] in any list [activity] shows. */
fun JobTestBase.rowOnScreen(activity: Activity, text: String): View {
    var row: View? = null
    deliveryWait("a row with \"$text\"") {
        row = allViews(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .firstOrNull { r -> texts(r).any { it.contains(text) } }
        row != null
    }
    return row!!
}

// The courier tests (CourierSupport.kt) share these steps: the start, and the address picker with Android's part done
// through the instrumentation.

/** Country and service stored as onboarding stores them, Ana logged in with the login screen's call, then the app started. */
fun <T : Activity> JobTestBase.startServiceAsAna(service: ACServiceType): T {
    ACAppPreferences.currentProvider = ACProvider.Slovenia
    ACAppPreferences.currentService = service
    signIn(ANA)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    return next(splash)
}

/** Opens the screen [caller] started, as Android would: [caller] is paused, then stopped once the new one shows. */
fun <T : Activity> JobTestBase.openOver(caller: Activity): T {
    val instrumentation = InstrumentationRegistry.getInstrumentation()
    instrumentation.callActivityOnPause(caller)
    return next<T>(caller).also { instrumentation.callActivityOnStop(caller) }
}

/** Android's part when [child] has finished: [caller] comes back to the front and gets the child's result. */
fun JobTestBase.backTo(caller: Activity, child: Activity) {
    waitUntil("${child.javaClass.simpleName} to finish") { child.isFinishing }
    val instrumentation = InstrumentationRegistry.getInstrumentation()
    instrumentation.callActivityOnRestart(caller)
    instrumentation.callActivityOnStart(caller)
    shadowOf(caller).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    instrumentation.callActivityOnResume(caller)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * In the address picker that [caller] opened: searches [query], picks the result [place], waits until the map has
 * settled on it and selects it; the picker's answer goes back to [caller] as Android would hand it back.
 */
fun JobTestBase.pickAddress(caller: Activity, query: String, place: String) {
    val picker = openOver<ACAddressPickerActivity>(caller)
    choosePlace(picker, query, place)
    backTo(caller, picker)
}
