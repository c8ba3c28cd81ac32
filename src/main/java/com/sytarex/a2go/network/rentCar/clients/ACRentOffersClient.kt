/*
 * Wraps the car-rental REST API. Each method builds its request from the caller's arguments,
 * enqueues an asynchronous call on the shared ACRentacarRestClient instance, and reports the
 * result to the given handler through an ACNetworkCallback. The class keeps no state of its own,
 * so calls are independent and can be made in any order. Failures arrive at the handler's
 * onFailure, either with the network ACError or with an empty ACError built here.
 */
package com.sytarex.a2go.network.rentCar.clients

import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.rentCar.ACRent
import com.sytarex.a2go.models.rentCar.ACRentExtra
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.models.rentCar.ACRentPricing
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.interfaces.ExtrasListResponseHandler
import com.sytarex.a2go.network.interfaces.OfferListResponseHandler
import com.sytarex.a2go.network.interfaces.RentPricingResponseHandler
import com.sytarex.a2go.network.interfaces.ReservedOfferResponseHandler
import com.sytarex.a2go.network.rentCar.ACRentacarRestClient
import com.google.gson.JsonObject

class ACRentOffersClient {
    fun loadOffers(rent: ACRent, responseHandler: OfferListResponseHandler?) {
        val pickUpLocationId: String
        val dropOffLocationId: String
        val pickUpDate: String
        val dropOffDate: String
        // The !! unwraps below depend on this check. An invalid rent fails at once with an empty
        // ACError and sends no request.
        if (rent.isValidForOffer) {
            pickUpLocationId = rent.pickUpLocation!!.id
            dropOffLocationId = rent.dropOffLocation!!.id
            // Dates are sent in their toString() form.
            pickUpDate = rent.pickUpDate.toString()
            dropOffDate = rent.dropOffDate.toString()
        } else {
            responseHandler?.onFailure(ACError())
            return
        }

        val call = ACRentacarRestClient.instance.apiService.getOffers(pickUpLocationId, dropOffLocationId, pickUpDate, dropOffDate)
        call.enqueue(object : ACNetworkCallback<List<ACRentOffer>> {
            override fun onResponse(responseObject: List<ACRentOffer>?) {
                // A null body is passed on as a null list rather than as a failure. toMutableList
                // gives the handler a separate list.
                responseHandler?.onOfferListReceived(responseObject?.toMutableList())
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun loadExtras(offerId: String, responseHandler: ExtrasListResponseHandler) {
        // The second argument asks for the extras sorted by "sortOrder".
        val call = ACRentacarRestClient.instance.apiService.getExtras(offerId, "sortOrder")
        call.enqueue(object : ACNetworkCallback<List<ACRentExtra>> {
            override fun onResponse(responseObject: List<ACRentExtra>?) {
                // A null body reaches the handler unchanged.
                responseHandler.onExtrasListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler.onFailure(error)
            }
        })
    }

    fun reserveOffer(offerId: String,
                     extras: List<ACRentExtra.ACRentSelectedExtra>?,
                     paymentMethodId: String,
                     nonce: String,
                     responseHandler: ReservedOfferResponseHandler?) {
        // The request body is a JSON object with the keys offerID, paymentMethodID, nonce and
        // extras.
        val jsonObject = JsonObject()
        jsonObject.addProperty("offerID", offerId)
        jsonObject.addProperty("paymentMethodID", paymentMethodId)
        jsonObject.addProperty("nonce", nonce)

        // When extras is null, Gson produces JsonNull, so the body carries "extras": null instead
        // of leaving the key out.
        val extrasJsonArray = gson.toJsonTree(extras)
        jsonObject.add("extras", extrasJsonArray)

        // Requests that the reserved offer come back with its pick-up and drop-off locations
        // filled in.
        val populate = ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.PickUpLocation,
            ACNetworkUtilities.PopulateField.DropOffLocation
        )

        val call = ACRentacarRestClient.instance.apiService.reserveOffer(jsonObject, populate)
        call.enqueue(object : ACNetworkCallback<ACReservedRentOffer> {
            override fun onResponse(responseObject: ACReservedRentOffer?) {
                // Unlike loadOffers, an empty success body counts as a failure here.
                if (responseObject != null) responseHandler?.onReservedOfferReceived(responseObject)
                else responseHandler?.onFailure(ACError())
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun getRentOfferPrice(offerId: String,
                       extras: List<ACRentExtra.ACRentSelectedExtra>?,
                       responseHandler: RentPricingResponseHandler?) {
        // Extras go as a JSON string parameter. A null list is serialized as the text null.
        val extrasJson = gson.toJsonTree(extras).toString()
        val call = ACRentacarRestClient.instance.apiService.getPricing(offerId, extrasJson)
        call.enqueue(object : ACNetworkCallback<ACRentPricing> {
            override fun onResponse(responseObject: ACRentPricing?) {
                if (responseObject != null) responseHandler?.onRentOfferPriceReceived(responseObject)
                else responseHandler?.onFailure(ACError())
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }
}
