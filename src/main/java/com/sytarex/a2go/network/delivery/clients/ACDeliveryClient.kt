/*
 * Wraps the delivery REST endpoints as asynchronous calls. Each public method builds its request,
 * either from query values or from a Gson JsonObject body, and enqueues it on the order-service or
 * shop-catalog client. An ACNetworkCallback then hands the outcome to the caller's success or
 * error lambda. Coordinates come from ACDeliveryAddressPreferences and the country from
 * ACAppPreferences.currentProvider, both read at call time. Order lists go through a private
 * getOrders that pairs a paging offset with a status filter, while mapPackages and
 * joinSameFoodPackages reshape parsed package data.
 */
package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDeliveryAddressPreferences
import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.delivery.ACDeliveryItemDetails
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.models.delivery.ACDeliveryPricing
import com.sytarex.a2go.models.delivery.ACDeliveryStore
import com.sytarex.a2go.models.delivery.ACDeliveryTrackingInfo
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.delivery.ACDeliveryOrderServiceRestClient
import com.sytarex.a2go.network.delivery.ACDeliveryShopCatalogRestClient
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.collections.eachCount
import retrofit2.Call

object ACDeliveryClient {

    /**
     * Both clients are held in the object, so every caller shares the same two instances.
     */
    //Rent delivery
    //v1
    val rentDeliveryClient: RentDeliveryClient = RentDeliveryClient()
    //v2
    val rentDeliveryV2Client : RentDeliveryV2Client = RentDeliveryV2Client()

    /**
     * Returns the enqueued Call so the caller can keep or cancel it. If the response body is null,
     * neither success nor error is invoked, so the caller hears nothing back.
     */
    fun getOrderLocation(deliveryId: String, success: ((location: ACDeliveryTrackingInfo) -> Unit), error: (error: ACError) -> Unit): Call<*> {

        val call = ACDeliveryOrderServiceRestClient.instance.getApiService().getLatestLocation(deliveryId)
        call.enqueue(object : ACNetworkCallback<ACDeliveryTrackingInfo> {
            override fun onResponse(responseObject: ACDeliveryTrackingInfo?) {
                responseObject?.let { success(it) }
            }

            override fun onError(error: ACError) {
                error(error)
            }
        })

        return call

    }

    /**
     * Only merchants requested with active = true are asked for. A null body is passed on to
     * success as null rather than treated as an error.
     */
    fun getMerchants(success: ((merchants: List<ACDeliveryMerchant>?) -> Unit), error: (error: ACError) -> Unit) {
        ACDeliveryShopCatalogRestClient.instance.getApiService().getMerchants(active = true).enqueue(object : ACNetworkCallback<List<ACDeliveryMerchant>> {
            override fun onResponse(responseObject: List<ACDeliveryMerchant>?) {
                success(responseObject)
            }

            override fun onError(error: ACError) {
                error(error)
            }
        })
    }

    fun getStores(success: ((stores: List<ACDeliveryStore>?) -> Unit), error: (error: ACError) -> Unit) {
        val lat = ACDeliveryAddressPreferences.latitude
        val lng = ACDeliveryAddressPreferences.longitude
        // The position is built as "longitude,latitude", so lat 45.8 and lng 15.97 give
        // "15.97,45.8". If either coordinate is missing, position stays null.
        val position = lat?.let {lt -> lng?.let { ln -> "$ln,$lt" } }

        ACDeliveryOrderServiceRestClient.instance.getApiService().getStores(position).enqueue(object : ACNetworkCallback<List<ACDeliveryStore>> {
            override fun onResponse(responseObject: List<ACDeliveryStore>?) {
                success(responseObject)
            }

            override fun onError(error: ACError) {
                error(error)
            }
        })
    }

    fun getPackages(merchantId: String, success: ((packages: List<ACDeliveryPackage>?) -> Unit), error: (error: ACError) -> Unit) {
        ACDeliveryShopCatalogRestClient.instance.getApiService().getPackages(merchantId, true).enqueue(object : ACNetworkCallback<List<ACDeliveryPackage>> {
            override fun onResponse(responseObject: List<ACDeliveryPackage>?) {
                success(responseObject)
            }

            override fun onError(error: ACError) {
                error(error)
            }
        })
    }

    fun getPricing(packages: List<ACDeliveryPackage>, address: String, zipCode: String, city: String,
                   success: (deliveryPricing: ACDeliveryPricing?) -> Unit, error: (error: ACError) -> Unit) {

        // Unlike createOrder, which sends a two-letter code, the country here is the provider's
        // English name. If there is no current provider, Gson's addProperty writes it as JSON
        // null.
        val country = ACAppPreferences.currentProvider?.countryNameInEnglish

        val object_ = JsonObject()
        object_.add("deliveryAddress", JsonObject().apply {
            addProperty("address1", address)
            addProperty("city", city)
            addProperty("zipCode", zipCode)
            addProperty("country", country)
            add("geoLocation", JsonObject().apply {
                // A missing saved coordinate is sent as 0.0 instead of being left out.
                addProperty("lng", ACDeliveryAddressPreferences.longitude ?: 0.0)
                addProperty("lat", ACDeliveryAddressPreferences.latitude ?: 0.0)
            })
        })

        // Each package id is repeated once per ordered unit
        object_.add("packages", JsonArray().apply {
            // With package A at orderQuantity 2 and B at 1, the array is ["A","A","B"]. A quantity
            // of 0 or less makes 1..n empty, so that package is dropped from the request.
            packages.forEach {
                (1..it.orderQuantity).forEach { _ ->
                    add(it.id)
                }
            }
        })

        ACDeliveryOrderServiceRestClient.instance.getApiService().getPricing(object_).enqueue(object : ACNetworkCallback<ACDeliveryPricing> {
            override fun onResponse(responseObject: ACDeliveryPricing?) {
                success(responseObject)
            }

            override fun onError(error: ACError) {
                error(error)
            }
        })
    }

    fun createOrder(packages: List<ACDeliveryPackage>, firstName: String, lastName: String,
                    countryCode: String, subscriberNumber: String, email: String,
                    address: String, zipCode: String, city: String, note: String?,
                    nonce: String?, paymentMethodId: String,
                    success: (() -> Unit), error: ((error: ACError) -> Unit)) {

        // Slovenia maps to "SI". Every other provider, and a null provider, maps to "HR".
        val country =
            when (ACAppPreferences.currentProvider) {
                ACProvider.Slovenia -> "SI"
                else -> "HR"
            }

        val object_ = JsonObject()
        object_.add("client", JsonObject().apply {
            addProperty("firstName", firstName)
            addProperty("lastName", lastName)

            add("mobile", JsonObject().apply {
                addProperty("countryCode", countryCode)
                addProperty("subscriberNumber", subscriberNumber)
            })

            addProperty("email", email)
        })

        object_.add("deliveryAddress", JsonObject().apply {
            addProperty("address1", address)
            addProperty("city", city)
            addProperty("zipCode", zipCode)
            addProperty("country", country)
            add("geoLocation", JsonObject().apply {
                addProperty("lng", ACDeliveryAddressPreferences.longitude ?: 0.0)
                addProperty("lat", ACDeliveryAddressPreferences.latitude ?: 0.0)
            })
        })

        // A null note, like a null nonce below, is written as JSON null rather than omitted.
        object_.addProperty("note", note)

        object_.addProperty("nonce", nonce)
        object_.addProperty("paymentMethodID", paymentMethodId)

        // Each package id is repeated once per ordered unit
        object_.add("packages", JsonArray().apply {
            // Same expansion as in getPricing: one id per ordered unit, and packages with a
            // quantity of zero or less are left out.
            packages.forEach {
                (1..it.orderQuantity).forEach { _ ->
                    add(it.id)
                }
            }
        })

        ACDeliveryOrderServiceRestClient.instance.getApiService().createOrder(object_).enqueue(object : ACNetworkCallback<Unit> {
            // Success fires for any successful response, since the Unit body is ignored.
            override fun onResponse(responseObject: Unit?) {
                success()
            }

            override fun onError(err: ACError) {
                error(err)
            }
        })
    }

    /**
     * Sends the status "complete" together with the rating and optional note in a single
     * updateOrderStatus request. A null note becomes JSON null inside feedback.
     */
    fun updateOrderCompleted(orderId: String, rating: Int, note: String?, success: (() -> Unit), error: ((error: ACError) -> Unit)) {
        val body = JsonObject().apply {
            addProperty("status", "complete")
            add("feedback", JsonObject().apply {
                addProperty("rating", rating)
                addProperty("note", note)
            })
        }

        ACDeliveryOrderServiceRestClient.instance.getApiService().updateOrderStatus(orderId, body).enqueue(object : ACNetworkCallback<Unit> {
            override fun onResponse(responseObject: Unit?) {
                success()
            }

            override fun onError(err: ACError) {
                error(err)
            }
        })
    }

    /**
     * Pagination turns the offset into query parameters. Each status is sent by its value string,
     * and a null statusList sends an empty list. The handler gets the same offset back so it can
     * tell which page the result belongs to.
     */
    private fun getOrders(pagingOffset: Int, statusList: List<ACDeliveryOrder.Status>? = null, responseHandler: PagingResponseHandler<ACDeliveryOrder>) {

        val queryMap = Pagination.getPagingParameters(pagingOffset)

        val statuses: MutableList<String> = ArrayList()
        statusList?.forEach { statuses.add(it.value) }

        // The filtered statuses and the paging query map travel together in one getOrders request.
        val call = ACDeliveryOrderServiceRestClient.instance.getApiService().getOrders(statuses, queryMap)
        call.enqueue(object : ACNetworkCallback<List<ACDeliveryOrder>> {
            override fun onResponse(responseObject: List<ACDeliveryOrder>?) {
                responseHandler.onResponse(pagingOffset, responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler.onError(error)
            }
        })
    }

    /**
     * Lists orders whose status is still in progress, from New through PaymentPending and
     * Invoiced, including DeliveryComplete and DeliveryFailed.
     */
    fun getActiveOrders(pagingOffset: Int, responseHandler: PagingResponseHandler<ACDeliveryOrder>) {
        return getOrders(pagingOffset, listOf(
            ACDeliveryOrder.Status.New,
            ACDeliveryOrder.Status.DeliveryReady,
            ACDeliveryOrder.Status.DeliveryPending,
            ACDeliveryOrder.Status.DeliveryComplete,
            ACDeliveryOrder.Status.DeliveryFailed,
            ACDeliveryOrder.Status.PaymentPending,
            ACDeliveryOrder.Status.Invoiced
        ), responseHandler)
    }

    /**
     * Lists finished orders: Archived, PaymentFailed and DeliveryInvalidData. Statuses in neither
     * list never appear in either view.
     */
    fun getOrderHistory(pagingOffset: Int, responseHandler: PagingResponseHandler<ACDeliveryOrder>) {
        return getOrders(pagingOffset, listOf(
            ACDeliveryOrder.Status.Archived,
            ACDeliveryOrder.Status.PaymentFailed,
            ACDeliveryOrder.Status.DeliveryInvalidData
        ), responseHandler)
    }

    fun getItemDetails(itemId: String, success: ((item: ACDeliveryItemDetails?) -> Unit), error: (error: ACError) -> Unit) {
        ACDeliveryShopCatalogRestClient.instance.getApiService().getItemDetails(itemId).enqueue(object : ACNetworkCallback<ACDeliveryItemDetails> {
            override fun onResponse(responseObject: ACDeliveryItemDetails?) {
                success(responseObject)
            }

            override fun onError(error: ACError) {
                error(error)
            }
        })
    }

    // Parses the packages and fills each item's quantity from the package's "options.itemQuantities"
    internal fun mapPackages(jsonArray: JsonArray?): (MutableList<ACDeliveryPackage>) {

        // The array is turned into a string and parsed into typed packages. A null array gives an
        // empty list.
        val string = gson.toJson(jsonArray ?: JsonArray())
        val packages = gson.fromJson<MutableList<ACDeliveryPackage>>(string, object : TypeToken<MutableList<ACDeliveryPackage>>(){}.type)

        for (package_ in packages) {

            // Each parsed package is matched back to its raw JSON by comparing "_id" with
            // package_.id, scanning the whole array for every package. Any element that is not a
            // JSON object throws a ClassCastException.
            jsonArray?.forEach {
                val obj = it as JsonObject

                if (obj.get("_id")?.asString == package_.id) {

                    val options = obj.get("options")
                    // When "options" is missing or not an object, the items keep the quantities
                    // Gson parsed.
                    if (options is JsonObject) {
                        val optionsObject = options.asJsonObject
                        val itemQuantities = optionsObject?.get("itemQuantities")

                        // If itemQuantities is absent, map is null and every item's quantity
                        // becomes null. If it is present but not an object, asJsonObject throws.
                        val map = itemQuantities?.asJsonObject

                        for (item in package_.items) {
                            // The key is the item id. With {"i1": 3}, item i1 gets 3, and any item
                            // without an entry gets null.
                            item.quantity = map?.get(item.id)?.asInt
                        }
                    }
                }
            }
        }

        return packages
    }

    /**
     * Mutates the given orders in place and returns the same list. Only a null input yields a new,
     * empty list.
     */
    internal fun joinSameFoodPackages(items: List<ACDeliveryOrder>?): List<ACDeliveryOrder> {
        if (items == null) return listOf()

        items.forEach {
            val packages = it.packages

            // This counts how many packages share each packageID. For ids [x, x, y] the counts are
            // {x=2, y=1}.
            val packagesGrouping = packages.groupingBy { it.packageID }
            val counting = packagesGrouping.eachCount()

            // distinctBy keeps the first package seen for each id, so that instance carries the
            // combined quantity.
            val distinctPackagesOfSameId = packages.distinctBy { it.packageID }

            distinctPackagesOfSameId.forEach {
                // getValue cannot miss here, because every distinct id was counted from the same
                // list.
                it.quantity = counting.getValue(it.packageID)
            }

            // joinedPackages ends up with one entry per packageID, while the original packages
            // list is left with its repeats.
            it.joinedPackages = distinctPackagesOfSameId
        }

        return items
    }
}
