/*
 * Models a parking location read from JSON, with keys mapped by Gson's SerializedName, and derives
 * map display data from its counts. The reservable car count decides whether cars can be reserved
 * and also whether the map marker uses the empty art. Public places choose between the public and
 * corporate marker art. getMarkerBitmap decodes that drawable as mutable and draws the count
 * centred on it. A static sample instance supplies fixed values.
 */
package com.sytarex.a2go.main.data.models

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

/**
 * The companyID key is read into a whole ACCompany object, not an id string.
 */
data class ACLocation(@SerializedName("_id") val id: String,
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
                      @SerializedName("scheduleID") val scheduleID: String?,
                      @SerializedName("chargers") val chargers: Int,
                      @SerializedName("chargerPoints") val chargerPoints: Int,
                      @SerializedName("barrier") val barrier: Boolean,
                      @SerializedName("barrierType") val barrierType: String?,
                      @SerializedName("locationType") val locationType: String?): ACBaseLocation(), Serializable {

    // Declared outside the constructor, so the data class's equals, hashCode, copy and toString
    // ignore it; it is set after construction.
    var oneWayFee: ACOneWayFee? = null

    companion object {
        /**
         * Sample with three reservable cars and two public places, so its marker uses the public
         * art with the text 3.
         */
        val dummy: ACLocation = ACLocation(
                id = "1",
                additionalImageResources = emptyList(),
                address = ACAddress("Ad Street", "Altoona", "Principe", "3104", null),
                allCars = 3,
                allCorporatePlaces = 0,
                allPublicPlaces = 2,
                company = null,
                freeParkingPlaces = 3,
                geoFencingDistance = null,
                mainImageResource = null,
                name = "Location",
                providerID = null,
                regionID = null,
                reservableCars = 3,
                reservedCars = null,
                scheduleID = null,
                chargers = 2,
                chargerPoints = 1,
                barrier = false,
                barrierType = null,
                locationType = null
            )
    }

    val hasReservableCars: Boolean get() = this.reservableCars > 0

    // A single public place is enough; a location with only corporate places gets the corporate
    // marker.
    private fun isPublic(): Boolean = this.allPublicPlaces > 0

    // Puts the main image first, then the additional images in order. A null part is skipped, so
    // the list can be empty, and a new list is built on every read.
    val allImageResources: List<ACImageResource>
        get() {
            val result = arrayListOf<ACImageResource>()
            this.mainImageResource?.let {
                result.add(it)
            }
            this.additionalImageResources?.let {
                result.addAll(it)
            }
            return result
        }

    fun getMarkerBitmap(context: Context): Bitmap {
        val density = context.resources.displayMetrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val text = this.reservableCars.toString()
        paint.color = Color.WHITE
        val options = BitmapFactory.Options()
        // The bitmap must be mutable because the Canvas below draws straight onto the decoded
        // image; RGB_565 stores no alpha channel.
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inMutable = true
        // Zero reservable cars picks the empty marker, and the text 0 is still drawn on it.
        val bitmap: Bitmap = if (this.reservableCars == 0) {
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_marker_car_sharing_empty_location, options)
        } else {
            if (isPublic()) BitmapFactory.decodeResource(context.resources, R.drawable.ic_marker_car_sharing_location, options)
                                    else BitmapFactory.decodeResource(context.resources, R.drawable.ic_marker_car_sharing_corporate_location, options)
        }
        val canvas = Canvas(bitmap)
        // Converts 10 dp to pixels and drops the fraction, so density 2.75 gives 27.5 and then 27.
        paint.textSize = (10 * density).toInt().toFloat()
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE)
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // Integer division centres the text horizontally; a 60 px wide bitmap and 14 px wide text
        // give x = 23.
        val x : Float = ((bitmap.width - bounds.width()) / 2).toFloat()
        // drawText places the baseline, so half the text height is added to half the bitmap
        // height; a height of 80 with text 10 high gives y = 45.
        val y : Float = ((bitmap.height + bounds.height()) / 2).toFloat()
        canvas.drawText(text, x, y, paint)
        return bitmap
    }
}
