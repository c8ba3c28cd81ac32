/*
 * Wraps the car-sharing and rental APIs for user-related calls, and most results are turned into
 * ACData through mapToData. Loading the user merges the login manager's cached user with a network
 * load that writes back into that same manager, so both share the current user. The statistics
 * call zips one count from each API into a single profile value. The three marketing setters share
 * one builder for a nested update body.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.carRental.network.ACRentApi
import com.sytarex.a2go.carRental.network.ACRentRestClient
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.getGson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACBenefitType
import com.sytarex.a2go.main.data.models.ACResponseCount
import com.sytarex.a2go.main.data.models.ACStatistics
import com.sytarex.a2go.main.data.models.ACStatisticsUserProfile
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.network.ACCarSharingApi
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.mapToData
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.joda.time.DateTime

/**
 * Defaults bind the shared REST clients and ACLoginManager; passing other instances lets callers
 * replace any of them.
 */
class ACUserRepository(
    private val apiCarSharing: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService,
    private val apiRent: ACRentApi = ACRentRestClient.getInstance().apiService,
    private val loginManager: ACLoginManager = ACLoginManager
) {

    fun loadUser(): Observable<ACData<ACUser>> {
        // Read once, when the stream is built. mergeDelayError holds back a network error until
        // the cached user has been emitted, so callers still get that user when the request fails.
        val currentUser = loginManager.currentUser
        // Emits the cached user first (if any), then the freshly loaded one
        val responseStreamUser = Observable.mergeDelayError(
            if (currentUser == null) Observable.empty<ACUser>() else Observable.just(currentUser),
            apiCarSharing.rxLoadUser(
                null,
                null,
                ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.Company,
                    ACNetworkUtilities.PopulateField.DefaultPaymentMethod,
                    ACNetworkUtilities.PopulateField.Provider,
                    ACNetworkUtilities.PopulateField.DrivingLicenseDocument
                )
            ).doOnNext {
                // Storing the fresh user keeps loginManager.currentUser up to date for the next
                // loadUser call and for other readers of the login manager.
                loginManager.addOrUpdateUser(it)
            }
        )
            .filter { it is ACUser }
            .map { it as ACUser }

        return responseStreamUser.mapToData()
    }

    fun loadUserBenefits(): Observable<ACData<List<ACBenefitType>>> {
        // The filter serializes to {"benefitID.type":["Insurance"]}, so only insurance benefits
        // are requested.
        return apiCarSharing.getBenefits(
            getGson().toJson(hashMapOf("benefitID.type" to listOf("Insurance")))
        ).mapToData()
    }

    fun loadAllUserServiceStatistics(): Single<ACData<ACStatisticsUserProfile>> {
        // mapOf takes Pair values, so periodFrom and periodTo are key-value pairs from the history
        // filters; if both share a key, periodTo wins.
        val parametrs = mapOf(
            ACHistoryFiltersManager.periodFrom,
            ACHistoryFiltersManager.periodTo
        )
        // Gson renders this as {"count":["true"]}. The same string is the sharing query and the
        // rental select.
        val countParameter = getGson().toJson(hashMapOf("count" to listOf(true.toString())))
        // Only reservations in one of these four ended states are counted for rentals.
        val queryRent =
            getGson().toJson(
                hashMapOf(
                    "status" to listOf(
                        ACRentReservedOffer.ReservationStatus.Cancelled.value,
                        ACRentReservedOffer.ReservationStatus.Completed.value,
                        ACRentReservedOffer.ReservationStatus.Declined.value,
                        ACRentReservedOffer.ReservationStatus.NoShow.value
                    )
                )
            )

        val responseSharingCar = apiCarSharing.loadStatisticsCount(
            parameters = parametrs,
            query = countParameter
        )

        val responseRentACar =
            apiRent.getReservationsCount(query = queryRent, select = countParameter)

        // zip waits for both counts and fails if either request fails. A missing reservations or
        // totals block counts as 0: a null totals with 3 rentals gives servicesCount 0 and
        // rentACarCount 3.
        return Single.zip(
            responseSharingCar,
            responseRentACar,
            { carSharing: ACStatistics, rentACar: ACResponseCount ->
                ACStatisticsUserProfile(
                    servicesCount = carSharing.reservations?.totals?.count ?: 0,
                    rentACarCount = rentACar.count
                )
            })
            .mapToData()
    }

    fun updateUserDocuments(taxNumber: String): Single<ACData<ACUser>> {
        // The body carries only taxNumber, so no other user field is part of this request.
        val json = JsonObject()
        json.addProperty("taxNumber", taxNumber)

        return apiCarSharing.updateUser(json).mapToData()
    }

    fun createAndSignContract(): Completable {
        // Returned as it is, unlike the other calls, so it is not wrapped in ACData.
        return apiCarSharing.createAndSignContract()
    }

    fun updateEmailMarketingSettings(value: Boolean): Single<ACData<ACUser>> {
        return updateMarketingSettings("emailNotification", value)
    }

    fun updateSMSMarketingSettings(value: Boolean): Single<ACData<ACUser>> {
        return updateMarketingSettings("messageNotification", value)
    }

    fun updatePhoneCallMarketingSettings(value: Boolean): Single<ACData<ACUser>> {
        return updateMarketingSettings("phoneCallNotification", value)
    }

    private fun updateMarketingSettings(
        marketingType: String,
        value: Boolean
    ): Single<ACData<ACUser>> {
        // Builds
        // {"compliancy":{"marketing":{marketingType:{"value":…,"sourceType":"CUSTOM","timestamp":…}}}},
        // holding just the one channel named by marketingType.
        val json = JsonObject()
        val compliancyJson = JsonObject()
        val marketingJson = JsonObject()
        val newValueJson = JsonObject()
        newValueJson.addProperty("value", value)
        newValueJson.addProperty("sourceType", "CUSTOM")
        // Joda's toString gives an ISO 8601 time with the device's zone offset, taken when the
        // request is built.
        newValueJson.addProperty("timestamp", DateTime.now().toString())
        marketingJson.add(marketingType, newValueJson)
        compliancyJson.add("marketing", marketingJson)
        json.add("compliancy", compliancyJson)

        return apiCarSharing.updateUser(json).mapToData()
    }
}
