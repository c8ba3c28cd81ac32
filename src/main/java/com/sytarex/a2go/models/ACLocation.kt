/*
 * A Gson-mapped location with car and parking-place counts, plus helpers for its images and its
 * map marker. getAllImageResources merges the main and additional images into one list.
 * getMarkerBitmap picks a marker drawable from the counts and paints the reservable-car number
 * onto it. oneWayFee is the only mutable field and is set after construction.
 */
package com.sytarex.a2go.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ACLocation(
    @SerializedName("_id") val id: String,
    @SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>?,
    @SerializedName("address") val address: ACAddress?,
    @SerializedName("allCars") val allCars: Int,
    @SerializedName("allCorporatePlaces") val allCorporatePlaces: Int,
    @SerializedName("allPublicPlaces") val allPublicPlaces: Int,
    @SerializedName("companyID") val company: ACCompany?,
    @SerializedName("freeParkingPlaces") val freeParkingPlaces: Int,
    @SerializedName("geoFencingDistance") val geoFencingDistance: Number?,
    @SerializedName("mainImageResource") val mainImageResource: ACImageResource?,
    @SerializedName("name") val name: String?,
    @SerializedName("providerID") val providerID: String?,
    @SerializedName("regionID") val regionID: String?,
    @SerializedName("reservableCars") val reservableCars: Int,
    @SerializedName("reservedCars") val reservedCars: Number?,
    @SerializedName("scheduleID") val scheduleID: String?
) : ACBaseLocation(), Serializable {

    var oneWayFee: ACOneWayFee? = null

    /**
     * True only for a positive count; zero or a negative count gives false.
     */
    fun getHasReservableCars(): Boolean {
        return reservableCars > 0
    }

    /**
     * A location counts as public when it has at least one public place; otherwise the marker
     * treats it as corporate.
     */
    private val isPublic: Boolean
        get() = allPublicPlaces > 0

    /**
     * The main image comes first, then the additional ones in their given order. If both are null,
     * the list is empty.
     */
    fun getAllImageResources(): List<ACImageResource> {
        val imageResources = arrayListOf<ACImageResource>()
        if (null != mainImageResource) {
            imageResources.add(mainImageResource)
        }
        if (null != additionalImageResources) {
            imageResources.addAll(additionalImageResources)
        }
        return imageResources
    }

    fun getMarkerBitmap(context: Context): Bitmap {
        val resources = context.resources
        val scale = resources.displayMetrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val message = this.reservableCars.toString()
        paint.color = Color.WHITE
        var iconBitmap: Bitmap

        // inMutable is needed because a Canvas draws on the decoded bitmap below. RGB_565 stores
        // no alpha channel.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            inPreferredConfig = Bitmap.Config.RGB_565
            inMutable = true
        }

        when {
            // Being empty takes priority over the public or corporate icon. A location with zero
            // reservable cars gets the empty icon even if it has public places.
            reservableCars == 0 -> iconBitmap =
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_marker_car_sharing_empty_location,
                    options
                )
            isPublic -> iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_marker_car_sharing_location, options)
            else -> iconBitmap =
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_marker_car_sharing_corporate_location,
                    options
                )
        }

        val canvas = Canvas(iconBitmap)
        // Converts 10 dp to pixels and truncates to a whole pixel. For example, a density of 2.75
        // gives 27.5, which becomes 27.
        paint.textSize = (10 * scale).toInt().toFloat()
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE)

        val bounds = Rect()
        paint.getTextBounds(message, 0, message.length, bounds)
        // Uses integer division. x centres the text bounds horizontally, and y is the text
        // baseline. For example, a 100 by 100 icon with 20 by 14 text bounds gives x = 40 and y =
        // 57.
        val x = (iconBitmap.width - bounds.width()) / 2
        val y = (iconBitmap.height + bounds.height()) / 2

        canvas.drawText(message, x.toFloat(), y.toFloat(), paint)

        return iconBitmap
    }
}
