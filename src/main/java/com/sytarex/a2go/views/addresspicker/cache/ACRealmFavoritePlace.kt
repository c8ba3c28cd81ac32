/*
 * Realm-stored favourite place, keyed by its address text, with its coordinates kept as nullable
 * numbers and a helper that builds one from an ACPlace.
 */
package com.sytarex.a2go.views.addresspicker.cache

import com.sytarex.a2go.views.addresspicker.ACPlace
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ACRealmFavoritePlace(
        @PrimaryKey
        var address: String? = null,
        var cityAndCountry: String? = null,
        var lat: Double? = null,
        var lng: Double? = null,
): RealmObject() {

    companion object {
        /**
         * Field-name strings used in Realm queries. They must match the property names above, or
         * the queries fail.
         */
        var LAT =
                "lat"

        var LNG =
                "lng"

        var ADDRESS =
                "address"

        var CITY_AND_COUNTRY =
                "cityAndCountry"

        fun create(place: ACPlace): ACRealmFavoritePlace {
            // A place without coordinates is stored with null lat and lng.
            return ACRealmFavoritePlace(place.address, place.cityAndCountry, place.latLng?.latitude, place.latLng?.longitude)
        }
    }

    fun getFullAddress(): String {
        return this.address + " " + this.cityAndCountry
    }
}
