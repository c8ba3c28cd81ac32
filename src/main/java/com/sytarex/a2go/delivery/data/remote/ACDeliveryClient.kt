/*
 * Wraps the delivery REST services in callback-based functions. Each public method builds a
 * request, enqueues it asynchronously, and passes the parsed result to a success lambda or an
 * ACError to an error lambda. Pricing and order creation build their JSON bodies by hand. They
 * read coordinates from ACDeliveryAddressPreferences and the country from ACAppPreferences, and
 * list each package id once per ordered unit. Order lists are paged through Pagination and run
 * through joinSameFoodPackages before reaching a PagingResponseHandler. Package lists are mapped
 * from raw JSON by mapPackages so that per-item quantities can be copied.
 */
package com.sytarex.a2go.delivery.data.remote

import com.sytarex.a2go.delivery.data.local.ACDeliveryAddressPreferences
import com.sytarex.a2go.delivery.data.models.ACDeliveryItemDetails
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.delivery.data.models.ACDeliveryPricing
import com.sytarex.a2go.delivery.data.models.ACDeliveryStore
import com.sytarex.a2go.delivery.data.models.ACDeliveryTrackingInfo
import com.sytarex.a2go.delivery.network.ACDeliveryOrderServiceRestClient
import com.sytarex.a2go.delivery.network.ACDeliveryShopCatalogRestClient
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkPageCallback
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call

object ACDeliveryClient {


	/**
	 * Collapses each order's packages to one entry per packageID, keeping the first occurrence and
	 * setting its quantity to how often that id appeared. For example, ids A, B, A give
	 * joinedPackages [A with quantity 2, B with quantity 1]. Orders are changed in place and the
	 * same list is returned, while a null input yields an empty list.
	 */
	internal fun joinSameFoodPackages(items:List<ACDeliveryOrder>?):List<ACDeliveryOrder> {

		return items?.onEach {

			val packages = it.packages
			val idCount = packages.groupingBy { it.packageID }.eachCount()

			val added = HashSet<Any?>()
			// HashSet.add returns false for an id already seen, so the filter keeps only first
			// occurrences, in their original order.
			val reducedPackages = packages.filter { added.add(it.packageID) }

			reducedPackages.forEach {
				// getValue cannot miss here, because every kept id was counted from the same
				// packages list.
				it.quantity = idCount.getValue(it.packageID)
			}

			it.joinedPackages = reducedPackages
		} ?: emptyList()
	}

	/**
	 * Returns the enqueued Call so the caller can cancel the request.
	 */
	fun getOrderLocation(deliveryId:String, success:(ACDeliveryTrackingInfo)->Unit, error:(ACError)->Unit): Call<*> {

		val call = ACDeliveryOrderServiceRestClient.instance.apiService.getLatestLocation(deliveryId)

		call.enqueue(object: ACNetworkCallback<ACDeliveryTrackingInfo> {

			// A null body is dropped, so neither success nor error runs.
			override fun onResponse(response: ACDeliveryTrackingInfo?) { response?.let { success(it) } }

			override fun onError(error: ACError) { error(error) }

		})

		return call
	}

	fun getMerchants(success:(List<ACDeliveryMerchant>?)->Unit, error:(ACError)->Unit) {

		ACDeliveryShopCatalogRestClient.instance.apiService.getMerchants(true).enqueue(object: ACNetworkCallback<List<ACDeliveryMerchant>> {

			override fun onResponse(response: List<ACDeliveryMerchant>?) { success(response) }

			override fun onError(error: ACError) { error(error) }
		})
	}

	fun getStores(success:(List<ACDeliveryStore>?)->Unit, error:(ACError)->Unit) {

		val lat = ACDeliveryAddressPreferences.latitude
		val lng = ACDeliveryAddressPreferences.longitude
		// The location is sent as "longitude,latitude": lat 48.1 and lng 11.5 give "11.5,48.1". If
		// either coordinate is missing, null is passed instead.
		val locationString = if(lat != null && lng != null) "$lng,$lat" else null

		ACDeliveryOrderServiceRestClient.instance.apiService.getStores(locationString).enqueue(object: ACNetworkCallback<List<ACDeliveryStore>> {

			override fun onResponse(responseObject: List<ACDeliveryStore>?) {

				// Only stores whose delivery flag is true reach success, and a null response stays
				// null.
				val filteredStores = responseObject?.filter { it.delivery }
				success(filteredStores)
			}

			override fun onError(error: ACError) { error(error) }
		})
	}

	fun getPackages(merchantId:String ,success:(List<ACDeliveryPackage>)->Unit, error:(ACError)->Unit) {

		// Requests a raw JsonArray rather than typed models so that mapPackages can read options
		// from the JSON.
		ACDeliveryShopCatalogRestClient.instance.apiService.getPackages(merchantId, true).enqueue(object: ACNetworkCallback<JsonArray> {
			override fun onResponse(response: JsonArray?) {

				success(mapPackages(response))
			}

			override fun onError(error: ACError) { error(error) }
		})
	}

	fun getPricing(
			packages: List<ACDeliveryPackage>,
			address:String,
			zipCode:String,
			city:String,
			success:(ACDeliveryPricing?)->Unit,
			error:(ACError)->Unit) {

		// Null when no current provider or country is set, and Gson then writes the property as
		// JSON null.
		val country = ACAppPreferences.currentProvider?.country?.isoCode

		val rootObject = JsonObject().also {

			val deliveryAddressObject = JsonObject().also {
				it.addProperty("address1", address)
				it.addProperty("city", city)
				it.addProperty("zipCode", zipCode)
				it.addProperty("country", country)

				val geoObject = JsonObject().also {
					// Missing coordinates are sent as 0.0 rather than left out.
					it.addProperty("lng", ACDeliveryAddressPreferences.longitude ?: 0.0)
					it.addProperty("lat", ACDeliveryAddressPreferences.latitude ?: 0.0)
				}

				it.add("geoLocation", geoObject)
			}

			it.add("deliveryAddress", deliveryAddressObject)

			val packagesArray = JsonArray().also {
				// Each package id is repeated orderQuantity times, so a quantity of 3 adds the id
				// three times. A quantity of 0 or less gives an empty range, and the id is left
				// out.
				packages.forEach { pack->
					(1..pack.orderQuantity).forEach { _->
						it.add(pack.id)
					}
				}
			}

			it.add("packages", packagesArray)
		}

		ACDeliveryOrderServiceRestClient.instance.apiService.getPricing(rootObject).enqueue(object : ACNetworkCallback<ACDeliveryPricing> {

			override fun onResponse(response: ACDeliveryPricing?) { success(response) }

			override fun onError(error: ACError) { error(error) }
		})

	}

	/**
	 * Sends the same deliveryAddress and packages shapes as getPricing, plus client contact data,
	 * note, nonce and paymentMethodID. The response body is ignored, so success takes no
	 * arguments.
	 */
	fun createOrder(
			packages: List<ACDeliveryPackage>,
			firstName:String,
			lastName:String,
			countryCode:String,
			subscriberNumber:String,
			email:String,
			address:String,
			zipCode:String,
			city:String,
			note:String?,
			nonce: String?,
			paymentMethodId:String,
			success:()->Unit,
			error:(ACError)->Unit) {

		val country = ACAppPreferences.currentProvider?.country?.isoCode

		val rootObject = JsonObject().also {

			val clientObject = JsonObject().also {
				it.addProperty("firstName", firstName)
				it.addProperty("lastName", lastName)

				val mobileObject = JsonObject().also {
					it.addProperty("countryCode", countryCode)
					it.addProperty("subscriberNumber", subscriberNumber)
				}

				it.add("mobile", mobileObject)

				it.addProperty("email", email)
			}

			it.add("client", clientObject)

			val deliveryAddressObject = JsonObject().also {
				it.addProperty("address1", address)
				it.addProperty("city", city)
				it.addProperty("zipCode", zipCode)
				it.addProperty("country", country)

				val geoObject = JsonObject().also {
					it.addProperty("lng", ACDeliveryAddressPreferences.longitude ?: 0.0)
					it.addProperty("lat", ACDeliveryAddressPreferences.latitude ?: 0.0)
				}

				it.add("geoLocation", geoObject)
			}

			it.add("deliveryAddress", deliveryAddressObject)

			// A null note or nonce is written as JSON null rather than omitted.
			it.addProperty("note", note)
			it.addProperty("nonce", nonce)
			it.addProperty("paymentMethodID", paymentMethodId)

			val packagesArray = JsonArray().also {
				packages.forEach { pack->
					(1..pack.orderQuantity).forEach { _->
						it.add(pack.id)
					}
				}
			}

			it.add("packages", packagesArray)
		}

		ACDeliveryOrderServiceRestClient.instance.apiService.createOrder(rootObject).enqueue(object: ACNetworkCallback<Unit> {

			override fun onResponse(response: Unit?) { success() }

			override fun onError(error: ACError) { error(error) }
		})
	}

	/**
	 * Marks the order with status "complete" and attaches a feedback object holding the rating and
	 * the optional note.
	 */
	fun updateOrderCompleted(
			orderId:String,
			rating: Int,
			note: String?,
			success:()->Unit,
			error:(ACError)->Unit) {

		val rootObject = JsonObject().also {
			it.addProperty("status", "complete")

			val feedbackObject = JsonObject().also {
				it.addProperty("rating", rating)
				it.addProperty("note", note)
			}

			it.add("feedback", feedbackObject)
		}

		ACDeliveryOrderServiceRestClient.instance.apiService.updateOrderStatus(orderId, rootObject).enqueue(object : ACNetworkCallback<Unit> {

			override fun onResponse(response: Unit?) { success() }

			override fun onError(error: ACError) { error(error) }
		})

	}

	/**
	 * Shared by getActiveOrders and getOrderHistory. The offset becomes request parameters via
	 * Pagination, and a null statusList sends an empty status filter. With a null responseHandler
	 * the result is discarded.
	 */
	private fun getOrders(
			pagingOffset: Int,
			statusList:List<ACDeliveryOrder.Status>? = null,
			responseHandler: PagingResponseHandler<ACDeliveryOrder>?) {

		val pagingParameters = Pagination.getPagingParameters(pagingOffset)

		ACDeliveryOrderServiceRestClient.instance.apiService.getOrders(statusList?.map { it.value } ?: emptyList(), pagingParameters).enqueue(

			object : ACNetworkPageCallback<List<ACDeliveryOrder>> {

			override fun onResponse(responseObject: List<ACDeliveryOrder>?, totalRecordCount:Int?) {

				// A missing total count is treated as 0, and packages are joined before the page
				// is built, so handlers only see orders with joinedPackages set.
				val page = Pagination.preparePage(pagingOffset, totalRecordCount ?: 0, joinSameFoodPackages(responseObject))
				responseHandler?.onPageReceived(page)
			}

			override fun onError(error: ACError) {

				responseHandler?.onFailure(error)
			}
		})
	}

	fun getActiveOrders(
			pagingOffset: Int,
			responseHandler: PagingResponseHandler<ACDeliveryOrder>?) {

		getOrders(pagingOffset, listOf(
				ACDeliveryOrder.Status.New,
				ACDeliveryOrder.Status.DeliveryReady,
				ACDeliveryOrder.Status.DeliveryPending,
				ACDeliveryOrder.Status.DeliveryComplete,
				ACDeliveryOrder.Status.DeliveryFailed,
				ACDeliveryOrder.Status.PaymentPending,
				ACDeliveryOrder.Status.Invoiced), responseHandler)
	}

	/**
	 * Asks for Archived, PaymentFailed and DeliveryInvalidData, none of which appears in the
	 * getActiveOrders list.
	 */
	fun getOrderHistory(pagingOffset:Int, responseHandler:PagingResponseHandler<ACDeliveryOrder>?) {

		getOrders(pagingOffset, listOf(
				ACDeliveryOrder.Status.Archived,
				ACDeliveryOrder.Status.PaymentFailed,
				ACDeliveryOrder.Status.DeliveryInvalidData), responseHandler)
	}

	fun getItemDetails(itemId:String, success:(ACDeliveryItemDetails?)->Unit, error: (ACError) -> Unit) {

		ACDeliveryShopCatalogRestClient.instance.apiService.getItemDetails(itemId).enqueue(object : ACNetworkCallback<ACDeliveryItemDetails> {

			override fun onResponse(responseObject: ACDeliveryItemDetails?) { success(responseObject) }

			override fun onError(error: ACError) { error(error) }
		})
	}

	/*
	* Maps the response to packages and copies each item's quantity
	* from the package's options.itemQuantities in the raw json.
	* */
	internal fun mapPackages(jsonArray: JsonArray?):List<ACDeliveryPackage> {

		// Null input is serialized as an empty array, and the round trip through a JSON string
		// lets Gson parse it with the TypeToken list type.
		val jsonElementString = gson.toJson(jsonArray ?: JsonArray())
		val type = object : TypeToken<List<ACDeliveryPackage>>() {}.type

		// A null jsonArray is serialized as an empty array, so the parse never yields null.
		val packages = gson.fromJson<List<ACDeliveryPackage>>(jsonElementString, type)!!

		// For each parsed package, the whole raw array is scanned for the object whose "_id"
		// equals pack.id, so the work grows with the square of the package count.
		packages.forEach { pack->

			jsonArray?.forEach {

				// Assumes every array element is a JSON object, since any other element makes this
				// cast throw.
				val packageObject = it as JsonObject

				if(packageObject["_id"]?.asString == pack.id) {

					val options = packageObject["options"]

					// When options is absent or not an object, that package's item quantities are
					// left as parsed.
					if(options is JsonObject) {

						// Each item's quantity becomes the integer stored under its id in
						// itemQuantities. It is null when the map or the entry is missing.
						val itemQuantities = options.asJsonObject?.get("itemQuantities")?.asJsonObject
						pack.items.forEach { item->
							item.quantity = itemQuantities?.get(item.id)?.asInt
						}
					}
				}
			}
		}

		return packages
	}


}
