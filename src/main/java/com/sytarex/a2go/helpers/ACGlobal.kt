/*
 * Holds app-wide helpers: a shared Gson instance and Window extensions for drawing behind the
 * system bars. The Gson registers one ObjectStringResultAdapterFactory per listed model type and
 * converts Joda DateTime values to and from strings. setTransparentStatusNavigationBar sets layout
 * flags, toggles translucency through the private setWindowFlag, and then makes both bar colors
 * transparent.
 */
package com.sytarex.a2go.helpers

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.sytarex.a2go.models.ACBenefit
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.models.ACCompany
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACProviderDTO
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.models.rentCar.ACRentLocation
import com.sytarex.a2go.network.deserialization.ObjectStringResultAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import org.joda.time.DateTime

/**
 * Each model type needing this handling needs its own factory line. The DateTime deserializer
 * builds a DateTime from json.asString, and the serializer writes src.toString().
 */
val gson: Gson = GsonBuilder()
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACLocation::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACPaymentMethod::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACCar::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACCarModel::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACCompany::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACRentLocation::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACProviderDTO::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACBenefit::class.java))
    .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACUser::class.java))
    .registerTypeAdapter(DateTime::class.java, JsonDeserializer<DateTime> { json, _, _ -> DateTime(json.asString) })
    .registerTypeAdapter(DateTime::class.java, JsonSerializer<DateTime> { src, _, _ ->
        JsonPrimitive(
            src.toString()
        )
    })
    .create()

fun Window.setTransparentStatusNavigationBar(enableTranslucency: Boolean = false) {
    // These flags let the window content lay out behind the status and navigation bars with a
    // stable layout.
    decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    setWindowFlag(
        (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION),
        enableTranslucency
    )
    statusBarColor = Color.TRANSPARENT
    navigationBarColor = Color.TRANSPARENT
}

/**
 * Reads, changes and reassigns attributes, because the window picks up new flags on that
 * assignment. Example: flags 0b0101 with bits 0b0011 become 0b0111 when on is true and 0b0100 when
 * on is false.
 */
private fun Window.setWindowFlag(bits: Int, on: Boolean) {
    val winParams = attributes
    if (on) winParams.flags = winParams.flags or bits
    else winParams.flags = winParams.flags and bits.inv()
    attributes = winParams
}
