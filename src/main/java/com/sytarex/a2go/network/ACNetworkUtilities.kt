/*
 * Builds string values for request query parameters. getPopulateParameterFor turns field keys into
 * a bracketed list of quoted names. getPositionString turns a map coordinate into a
 * "longitude,latitude" pair.
 */
package com.sytarex.a2go.network

import com.google.android.gms.maps.model.LatLng

import java.util.Locale

object ACNetworkUtilities {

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
        Campaign("campaignID")
        ;

        override fun toString(): String {
            return this.rawValue
        }
    }

    /**
     * The loop quotes each key and puts ", " before every key after the first, then wraps the
     * result in brackets. Example: (Car, User) gives ["carID", "userID"]. With no arguments the
     * loop never runs and the result is [].
     */
    fun getPopulateParameterFor(vararg args: PopulateField): String {
        var string = ""
        var index = 0
        while (index <= args.count() - 1) {
            val indexHere = index
            val prefix = if (indexHere == 0) ""  else ", "
            val format = prefix + "\"%s\""
            var partialString = String.format(format, args[index].toString())

            string += partialString
            index += 1
        }
        string = String.format("[%s]", string)
        return string
    }

    // Formatted as "longitude,latitude"
    fun getPositionString(latLng: LatLng?) : String? {
        if (latLng == null) {
            return null
        }
        // Locale.ENGLISH keeps the decimal separator a dot, so the comma stays the only separator.
        // %f prints six decimals, so (lat 48.2, lng 16.37) gives "16.370000,48.200000".
        return String.format(Locale.ENGLISH, "%f,%f",
            latLng.longitude,
            latLng.latitude
        )
    }
}
