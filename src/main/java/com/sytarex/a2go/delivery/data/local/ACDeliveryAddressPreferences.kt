/*
 * Stores the delivery address per logged-in user in the shared preferences file, keying every
 * field with the current user id plus a suffix. Address, zip code and city fall back to the user's
 * profile address when nothing is stored, while coordinates have no fallback and are kept as
 * strings. saveAddress writes the text fields first and then either stores the given coordinates
 * or geocodes the address through recalculateCoordinates, which writes latitude and longitude
 * itself.
 */
package com.sytarex.a2go.delivery.data.local

import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.ACConstants
import com.sytarex.a2go.main.common.ACLoginManager
import com.google.android.gms.maps.model.LatLng
import java.io.IOException

object ACDeliveryAddressPreferences {

    private val sharedPreferences: SharedPreferences = App.appContext.getSharedPreferences(
        ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE
    )

    /**
     * Keys are computed on every access, so reads and writes follow whichever user is logged in at
     * that moment.
     */
    private val addressKey
        get() = ACLoginManager.currentUser?.id + "_deliveryAddress"

    private val zipCodeKey
        get() = ACLoginManager.currentUser?.id + "_deliveryZipCode"

    private val cityKey
        get() = ACLoginManager.currentUser?.id + "_deliveryCity"

    private val latitudeKey
        get() = ACLoginManager.currentUser?.id + "_deliveryLatitude"

    private val longitudeKey
        get() = ACLoginManager.currentUser?.id + "_deliveryLongitude"

    /**
     * Null coordinates trigger geocoding of the address; if that finds nothing, the previously
     * stored coordinates stay; if it fails, the stored coordinates are cleared.
     */
    fun saveAddress(address: String?, zipCode: String?, city: String?, coordinates: LatLng?) {
        this.address = address
        this.zipCode = zipCode
        this.city = city
        // Geocoding uses the address argument, which was just stored above, so stored text and
        // coordinates describe the same address.
        if (coordinates == null) {
            recalculateCoordinates(address)
        } else {
            // Given coordinates are stored unchanged and no geocoding runs.
            latitude = coordinates.latitude
            longitude = coordinates.longitude
        }
    }

    /**
     * A stored value wins even if the profile address changed later; only a missing key falls
     * through to the profile.
     */
    var address: String?
        get() = sharedPreferences.getString(addressKey, null) ?: ACLoginManager.currentUser?.address?.address
        set(value) = sharedPreferences.edit().putString(addressKey, value).apply()

    var zipCode: String?
        get() = sharedPreferences.getString(zipCodeKey, null) ?: ACLoginManager.currentUser?.address?.zipCode
        set(value) = sharedPreferences.edit().putString(zipCodeKey, value).apply()

    var city: String?
        get() = sharedPreferences.getString(cityKey, null) ?: ACLoginManager.currentUser?.address?.city
        set(value) = sharedPreferences.edit().putString(cityKey, value).apply()

    var latitude: Double?
        get() = sharedPreferences.getString(latitudeKey, null)?.toDoubleOrNull()
        set(value) = sharedPreferences.edit().putString(latitudeKey, value.toString()).apply()

    var longitude: Double?
        get() = sharedPreferences.getString(longitudeKey, null)?.toDoubleOrNull()
        set(value) = sharedPreferences.edit().putString(longitudeKey, value.toString()).apply()

    fun recalculateCoordinates(address: String?) {
        // A null address skips geocoding entirely and leaves any stored coordinates as they were.
        if (address == null) {
            return
        }
        // On IOException the stored coordinates are cleared.
        try {
            // The Geocoder lookup runs synchronously, so the calling thread waits for it.
            val geocoder = Geocoder(App.appContext)
            // Asks for at most one match, limited to the box given by the lower-left and
            // upper-right latitude and longitude arguments.
            val addresses = geocoder.getFromLocationName(
                address,
                1,
                45.3195640,
                13.4556320,
                46.9314120,
                16.8134460
            )
            addresses?.getOrNull(0)?.let { firstAddress ->
                latitude = firstAddress.latitude
                longitude = firstAddress.longitude
            }
        } catch (e: IOException) {
            //There was an exception
            latitude = null
            // Both coordinates are cleared together, so a failed lookup never leaves stale ones
            // behind.
            longitude = null
        }
    }

}
