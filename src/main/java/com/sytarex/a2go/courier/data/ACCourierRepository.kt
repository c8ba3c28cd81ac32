/*
 * Builds JSON request bodies for the courier API from map coordinates and search-form data, and
 * returns the calls as Rx types. Each coordinate goes through addLatLngToJson and is then nested
 * under pickupAddress or deliveryAddress. isLocationAvailable runs on the io scheduler and
 * delivers on the Android main thread. getPricing and confirmOrder instead pass their Single
 * through mapToData, which yields ACData results. By default the api is the shared courier
 * client's service, and another one can be passed to the constructor.
 */
package com.sytarex.a2go.courier.data

import com.sytarex.a2go.courier.data.models.ACCourierOrder
import com.sytarex.a2go.courier.data.models.ACCourierPricing
import com.sytarex.a2go.courier.network.ACCourierApi
import com.sytarex.a2go.courier.network.ACCourierRestClient
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.features.addressPicker.ACCourierSearchData
import com.sytarex.a2go.main.network.mapToData
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class ACCourierRepository(
    private val api: ACCourierApi = ACCourierRestClient.instance.apiService
) {

    /**
     * A null location leaves its key out, so with both null an empty object is sent.
     */
    fun isLocationAvailable(
        pickupLocation: LatLng? = null,
        dropOffLocation: LatLng? = null
    ): Completable {
        val array = JsonObject()
        pickupLocation?.let { array.add("pickupAddress", addLatLngToJson(it)) }
        dropOffLocation?.let { array.add("deliveryAddress", addLatLngToJson(it)) }
        return api.getLocationsAvailable(array)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPricing(
        pickupLocation: LatLng? = null,
        dropOffLocation: LatLng? = null
    ): Single<ACData<ACCourierPricing>> {
        val array = JsonObject()
        pickupLocation?.let { array.add("pickupAddress", addLatLngToJson(it)) }
        dropOffLocation?.let { array.add("deliveryAddress", addLatLngToJson(it)) }
        return api.getPricing(array).mapToData()
    }

    /**
     * Builds a body with a recipient block, optional pickup and delivery addresses and one
     * package, then a notes field that merges the sender and extra notes.
     */
    fun confirmOrder(data: ACCourierSearchData): Single<ACData<ACCourierOrder>> {
        val jsonObject = JsonObject()

        val recipient = JsonObject()
        recipient.addProperty("firstName", data.recipientName)
        recipient.addProperty("lastName", data.recipientSurname)
        recipient.addProperty("mobile", data.getRecipientFullPhone())
        recipient.addProperty("notes", data.recipientInstructions)
        jsonObject.add("recipient", recipient)

        // Contact person, mobile and sender notes are set only when the sender place has
        // coordinates, and are left out otherwise.
        data.senderPlace?.latLng?.let {
            jsonObject.add("pickupAddress", addLatLngToJson(it))
            jsonObject.addProperty("contactPerson", "${data.senderName} ${data.senderSurname}")
            jsonObject.addProperty("mobile", data.getSenderFullPhone())
            jsonObject.addProperty("notes", data.senderInstructions)
        }

        data.recipientPlace?.latLng?.let {
            jsonObject.add("deliveryAddress", addLatLngToJson(it))
        }

        val packages = JsonArray()
        // Exactly one package is sent, carrying the form's weight and fixed 1 by 1 by 1
        // dimensions.
        val packageObject = JsonObject()
        packageObject.addProperty("weight", data.weight)
        val dimensions = JsonObject()
        dimensions.addProperty("width", 1)
        dimensions.addProperty("height", 1)
        dimensions.addProperty("depth", 1)
        packageObject.add("dimensions", dimensions)

        packages.add(packageObject)

        jsonObject.add("packages", packages)
        // The backend reads one notes value, so the sender instructions set above with the pickup
        // address are kept ahead of these notes; Gson would otherwise replace them.
        val senderNotes = jsonObject.get("notes")?.takeUnless { it.isJsonNull }?.asString
        // For example, sender notes "Ring bell" and additional notes "Fragile" become "Ring
        // bell\nFragile". If there are no sender notes or they are JSON null, only the additional
        // notes remain, and if both are missing the result is an empty string.
        jsonObject.addProperty("notes", listOfNotNull(senderNotes, data.additionalNotes).joinToString("\n"))

        return api.confirmOrder(jsonObject).mapToData()
    }


    /**
     * Coordinates are stored longitude first, as in GeoJSON. For example, LatLng(48.2, 16.37)
     * gives {"geoLocation":{"coordinates":[16.37,48.2]}}.
     */
    private fun addLatLngToJson(location: LatLng): JsonObject {
        val json = JsonObject()

        val geoLocation = JsonObject()

        val coordinates = JsonArray()
        coordinates.add(location.longitude)
        coordinates.add(location.latitude)

        geoLocation.add("coordinates", coordinates)

        json.add("geoLocation", geoLocation)
        return json
    }

}
