package com.sytarex.a2go

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The host's part for the device's location: Robolectric has no Google Play services, so the fused provider is a
 * client that hands the position a test set to each callback that asks for updates. A test class enables it with
 * `@Config(shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])`.
 */
object LocationSupport {
    private var position: Location? = null

    /** The device stands at [lat], [lng], and the app may read its location. */
    fun placeDevice(lat: Double, lng: Double) {
        position = Location("fused").apply { latitude = lat; longitude = lng }
        shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
        val callback = args?.getOrNull(1) as? LocationCallback
        val fix = position
        if (method.name == "requestLocationUpdates" && callback != null && fix != null)
            Handler(Looper.getMainLooper()).post { callback.onLocationResult(LocationResult.create(listOf(fix))) }
        Tasks.forResult(null)
    } as FusedLocationProviderClient

    @Implements(LocationServices::class)
    class ShadowLocationServices {
        companion object {
            @JvmStatic
            @Implementation
            fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client
        }
    }
}
