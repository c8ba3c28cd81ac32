/*
 * Sends car rental offer requests through the shared ACRentRestClient API service: it lists offers
 * for a pick-up and drop-off pair and dates, lists the extras of an offer, prices an offer with
 * chosen extras and reserves it. Each method builds its request parameters, enqueues the call
 * asynchronously and forwards either the callback's result or its ACError to the matching response
 * handler. The class has no fields, so calls share no state and may come in any order. Three
 * methods take a nullable handler, and with null the result is simply dropped; loadExtras requires
 * one.
 */
package com.sytarex.a2go.carRental.data

import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.carRental.data.models.ACRentOptions
import com.sytarex.a2go.carRental.data.models.ACRentPricing
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.carRental.network.ACRentRestClient
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.ExtrasListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.OfferListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.RentPricingResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservedOfferResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.google.gson.JsonObject

class ACRentOffersClient {
    fun loadOffers(rent: ACRentOptions, responseHandler: OfferListResponseHandler?) {
        // Invalid options fail at once with a blank ACError, and no network request is made.
        if (!rent.isValidForOffer()) {
            responseHandler?.onFailure(ACError())
            return
        }
        // The !! assertions throw a NullPointerException if either location is null at this point.
        val pickUpLocationId = rent.pickUpLocation!!.id
        val dropOffLocationId = rent.dropOffLocation!!.id
        // Dates are sent in their toString form, so the wire format follows that type's toString.
        val pickUpDate = rent.pickUpDate.toString()
        val dropOffDate = rent.dropOffDate.toString()

        ACRentRestClient.instance.apiService.getOffers(
            pickUpLocationId, dropOffLocationId, pickUpDate, dropOffDate
        ).enqueue(object : ACNetworkCallback<List<ACRentOffer>> {
            override fun onResponse(responseObject: List<ACRentOffer>?) {
                // The list may be null and is passed on unchanged for the handler to deal with.
                responseHandler?.onOfferListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun loadExtras(offerId: String, responseHandler: ExtrasListResponseHandler) {
        // "sortOrder" is passed as a fixed second argument beside the offer id.
        ACRentRestClient.instance.apiService.getExtras(offerId, "sortOrder").enqueue(object : ACNetworkCallback<List<ACRentExtra>> {
            override fun onResponse(responseObject: List<ACRentExtra>?) {
                responseHandler.onExtrasListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler.onFailure(error)
            }
        })
    }

    fun reserveOffer(offerId: String, extras: List<ACRentExtra.ACRentSelectedExtra>?, paymentMethodId: String, nonce: String, responseHandler: ReservedOfferResponseHandler?) {
        val json = JsonObject()
        // The body keys are offerID, paymentMethodID, nonce and extras, in that exact spelling.
        json.addProperty("offerID", offerId)
        json.addProperty("paymentMethodID", paymentMethodId)
        json.addProperty("nonce", nonce)
        // With null extras, Gson's toJsonTree yields JsonNull, so the body still carries an
        // "extras" key with a null value rather than leaving it out.
        json.add("extras", gson.toJsonTree(extras))

        // The second argument asks the server to populate the pick-up and drop-off locations in
        // the reserved offer it returns.
        ACRentRestClient.instance.apiService.reserveOffer(
            json,
            ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.PickUpLocation, ACNetworkUtilities.PopulateField.DropOffLocation)
        ).enqueue(object : ACNetworkCallback<ACRentReservedOffer> {
            override fun onResponse(responseObject: ACRentReservedOffer?) {
                responseHandler?.onReservedOfferReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun getRentOfferPrice(offerId: String, extras: List<ACRentExtra.ACRentSelectedExtra>?, responseHandler: RentPricingResponseHandler?) {
        // Unlike reserveOffer, the extras go as a serialized JSON string parameter rather than
        // inside a body; null extras become the text "null".
        val json = gson.toJsonTree(extras).toString()
        ACRentRestClient.instance.apiService.getPricing(offerId, json).enqueue(object : ACNetworkCallback<ACRentPricing> {
            override fun onResponse(responseObject: ACRentPricing?) {
                responseHandler?.onRentOfferPriceReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }
}
