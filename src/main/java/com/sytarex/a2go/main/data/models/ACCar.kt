/*
 * Holds one car record as Gson fills it from JSON, with each property tied to its JSON key, and
 * derives display values from the raw fields. Getters turn status, battery or fuel level, odometer
 * type and range offsets into text, drawable ids and colors, recomputed on every read. The status
 * also decides which map marker getMarkerBitmap decodes.
 */
package com.sytarex.a2go.main.data.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACCar (

    @SerializedName("_id")
    val id: String,
    @SerializedName("batteryOrFuelLevel")
    val batteryOrFuelLevel: Double,
    @SerializedName("batteryChargePower")
    val batteryChargePower: Int,
    @SerializedName("batteryTimestamp")
    val batteryTimestamp: DateTime? = null,
    @SerializedName("carModelID")
    var carModel: ACCarModel,
    @SerializedName("childBoosterSeat")
    val childBoosterSeat: Boolean? = null,
    @SerializedName("companyID")
    val company: ACCompany? = null,
    @SerializedName("condition")
    val condition: String? = null,
    @SerializedName("geoLocation")
    val geoLocation: ACGeoLocation,
    @SerializedName("geoLocationTimestamp")
    val geoLocationTimestamp: DateTime? = null,
    @SerializedName("indoorCleanliness")
    var indoorCleanliness: Double? = null,
    @SerializedName("locationID")
    var location: ACLocation,
    @SerializedName("odometer")
    val odometer: Double,
    @SerializedName("odometerType")
    val odometerType: String,
    @SerializedName("outdoorCleanliness")
    var outdoorCleanliness: Double? = null,
    @SerializedName("plateNumber")
    val plateNumber: String,
    @SerializedName("pricing")
    val pricing: ACCarPricing? = null,
    @SerializedName("providerID")
    val providerId: String,
    @SerializedName("rangeOffsetFrom")
    val rangeOffsetFrom: Int? = null,
    @SerializedName("rangeOffsetTo")
    val rangeOffsetTo: Int? = null,
    @SerializedName("status")
    val status: String,
    @SerializedName("statusAfterReservation")
    val statusAfterReservation: String? = null,
    @SerializedName("telematicsIbiolaTimestamp")
    val telematicsIbiolaTimestamp: DateTime? = null,
    @SerializedName("telematicsRefreshTimestamp")
    val telematicsRefreshTimestamp: DateTime? = null,
    @SerializedName("vin")
    val vin: String
    ): Serializable {


    companion object {
        /**
         * Fixed sample car with positional arguments in constructor order; its status "Available"
         * is not "Free", so isReservable is false for it.
         */
        val dummy = ACCar(
            "687968",
            80.0,
            100,
            null,
            ACCarModel.dummy,
            null,
            null,
            null,
            ACGeoLocation(10.11, 12.13),
            null,
            null,
            ACLocation.dummy,
            14.15,
            "type",
            null,
            "KL-1802",
            null,
            "9807",
            null,
            null,
            "Available",
            null,
            null,
            null,
            "124"
        )
    }

    // Exact, case-sensitive match: only "Free" counts, and getMarkerBitmap relies on this value
    // too.
    val isReservable : Boolean
        get() = status == "Free"

    val fullName : String
        get() = "${carModel.manufacturer} ${carModel.name}"

    // toInt truncates toward zero, so 79.9 shows as "79%".
    val batteryOrFuelPercentage : String
        get() = "${batteryOrFuelLevel.toInt()}%"

    // Only the two known unit names are shortened; any other value is shown as received.
    val odometerTypeShortName : String
        get() = when (odometerType) {
            "Kilometers" -> "km"
            "Miles" -> "mi"
            else -> odometerType
        }

    // With offsets 120 and 150 this reads "120-150 km".
    val range : String
        get() = String.format("%d-%d km", rangeOffsetFrom, rangeOffsetTo)

    val rangeMax : String
        get() = String.format("(%dkm)", rangeOffsetTo)

    @get:DrawableRes
    val batteryDrawable : Int
        get() = when {
            // Branches run top-down and the first match wins, so each number is a lower bound:
            // 75.0 fails the 90 test and picks the 60_80 icon, and anything under 30 falls to the
            // last one.
            batteryOrFuelLevel >= 90 -> R.drawable.ic_battery_vertical_80_100
            batteryOrFuelLevel >= 70 -> R.drawable.ic_battery_vertical_60_80
            batteryOrFuelLevel >= 50 -> R.drawable.ic_battery_vertical_40_60
            batteryOrFuelLevel >= 30 -> R.drawable.ic_battery_vertical_20_40
            else -> R.drawable.ic_battery_verticall_0_20
        }

    @get:DrawableRes
    val newBatteryDrawable : Int
        get() = when {
            // The cut-offs differ from batteryDrawable: 45.0 picks ic_battery_2 here but the 20_40
            // icon there.
            batteryOrFuelLevel >= 90 -> R.drawable.ic_battery_full
            batteryOrFuelLevel >= 70 -> R.drawable.ic_battery_3
            batteryOrFuelLevel >= 40 -> R.drawable.ic_battery_2
            batteryOrFuelLevel >= 20 -> R.drawable.ic_battery_1
            else -> R.drawable.ic_battery_0
        }

    fun getBatteryTextColor (context: Context) : Int {
        return when {
            // 50 and above is green, 30 up to 50 orange (40.0 gives orange), and anything lower
            // red.
            batteryOrFuelLevel >= 50 -> ContextCompat.getColor(context, R.color.avant_green)
            batteryOrFuelLevel >= 30 -> ContextCompat.getColor(context, R.color.orange)
            else -> ContextCompat.getColor(context, R.color.red)
        }
    }

    fun getMarkerBitmap(context: Context): Bitmap {
        val resources = context.resources
        // inJustDecodeBounds false decodes real pixels, RGB_565 requests two bytes per pixel with
        // no alpha, and inMutable lets callers draw on the result.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inMutable = true
        // Each call decodes a fresh bitmap; reservable cars get the use-car marker, all others the
        // empty-location one.
        return if(isReservable)
            BitmapFactory.decodeResource(resources, R.drawable.ic_marker_car_sharing_use_car, options)
        else
            BitmapFactory.decodeResource(resources, R.drawable.ic_marker_car_sharing_empty_location, options)
    }
}
