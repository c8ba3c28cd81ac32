/*
 * Formats request parameters as a JSON-style array of populate field names and as a
 * longitude-first coordinate string.
 */
package com.sytarex.a2go.main.network

import com.google.android.gms.maps.model.LatLng
import java.util.Locale

object ACNetworkUtilities {
    /**
     * For example, Company and Car give ["companyID", "carID"], and no fields give [].
     */
    fun getPopulateParameterFor(vararg populateFields: PopulateField): String {
        var populateString = ""
        populateFields.forEachIndexed { index, field ->
            when (index == 0) {
                true -> "\"$field\""
                false -> ", \"$field\""
            }.also { populateString += it }
        }

        return "[$populateString]"
    }

    fun getPositionString(latLng: LatLng?): String? {
        latLng ?: return null
        // Longitude comes first. Locale.ENGLISH keeps a dot as decimal separator, and %f prints
        // six decimals, so latitude 48.1 and longitude 11.5 give "11.500000,48.100000".
        return String.format(Locale.ENGLISH, "%f,%f", latLng.longitude, latLng.latitude)
    }

    /**
     * Each constant carries the backend field name that toString returns, which the string
     * templates in getPopulateParameterFor insert.
     */
    enum class PopulateField(private val rawValue: String) {
        Company("companyID"),
        CarModel("carModelID"),
        PickUpLocation("pickUpLocationID"),
        DropOffLocation("dropOffLocationID"),
        Car("carID"),
        PaymentMethod("paymentMethodID"),
        DefaultPaymentMethod("defaultPaymentMethodID"),
        User("userID"),
        Location("locationID"),
        Provider("providerID"),
        Campaign("campaignID"),
        /**
         * Dotted values are passed through unchanged, like any other raw value.
         */
        DrivingLicenseDocument("drivingLicense.documentID"),
        CheckOutLocation("checkOutLocationID"),
        CheckInLocation("checkInLocationID"),
        OfferId("offerID"),
        VehicleCategoryId("vehicleCategoryID"),
        VehicleId("vehicleID.carModelID");

        override fun toString(): String {
            return rawValue
        }
    }
}
