/*
 * Holds app-wide helpers: the shared Gson instance used to cache and parse models, and window
 * helpers that let a screen draw edge to edge under transparent system bars and measure the status
 * bar. The bar helper calls setWindowFlag to add or clear translucency flags before it sets the
 * colors.
 */
package com.sytarex.a2go.main.common

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.main.data.models.ACBenefit
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.data.models.ACCompany
import com.sytarex.a2go.main.data.models.ACDocument
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACProviderDTO
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.network.objectStringTypeAdapter.ObjectStringResultAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import org.joda.time.DateTime

/**
 * Registers the same factory for each listed model class. Joda DateTime gets a reader that parses
 * the JSON string and a writer that emits toString(), its ISO text. A date value that is not a
 * string makes asString throw.
 */
val gson: Gson =
    GsonBuilder()
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACLocation::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACPaymentMethod::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACCar::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACCarModel::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACCompany::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACRentLocation::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACProviderDTO::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACBenefit::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACUser::class.java))
            .registerTypeAdapterFactory(ObjectStringResultAdapterFactory(ACDocument::class.java))
            .registerTypeAdapter(
                    DateTime::class.java,
                    JsonDeserializer { json, _, _ ->
                        DateTime(json.asString)
                    }).registerTypeAdapter(
                    DateTime::class.java,
                    JsonSerializer<DateTime> { src, _, _ -> JsonPrimitive(src.toString()) })
            .create()

fun setTransparentStatusNavigationBar(window: Window, enableTranslucency: Boolean = false) {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_LAYOUT_FLAGS or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    // Translucency flags default to off, because while they are set the window does not apply the
    // transparent colors below.
    setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, enableTranslucency, window)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}

/**
 * Sets or clears only the given bits and keeps the rest. For example, flags 0b0110 with bits
 * 0b0010 and on false gives 0b0100. Assigning attributes back makes the window apply the change.
 */
private fun setWindowFlag(bits: Int, on: Boolean, win: Window) {
    val winParams = win.attributes
    if (on) {
        winParams.flags = winParams.flags or bits
    } else {
        winParams.flags = winParams.flags and bits.inv()
    }
    win.attributes = winParams
}

fun getStatusBarHeight(context: Context): Int {
    // getIdentifier returns 0 when the platform has no such dimension, and then the height stays
    // at 0 pixels.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    var status_bar_height = 0
    if (resourceId > 0) {
        status_bar_height = context.resources.getDimensionPixelSize(resourceId)
    }
    return status_bar_height
}
