/*
 * Gathers the signed-in user's data from the car-sharing, rent-a-car and delivery services. user()
 * combines the copy held by the login manager with a fresh network load and writes each network
 * result back into that manager, so the next call starts from newer data. userBenefits asks only
 * for benefits of the Insurance type. userServiceStatistics requests three counts together and
 * folds them into one profile object. Each public method passes its stream through mapToData
 * before returning it.
 */
package com.sytarex.a2go.data.common

import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACBenefitType
import com.sytarex.a2go.models.ACStatisticsUserProfile
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.delivery.ACDeliveryOrderApi
import com.sytarex.a2go.network.delivery.ACDeliveryOrderServiceRestClient
import com.sytarex.a2go.network.rentCar.ACRentacarApi
import com.sytarex.a2go.network.rentCar.ACRentacarRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class ACUserRepository(
    private val apiCarSharing: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService,
    private val apiRent: ACRentacarApi = ACRentacarRestClient.getInstance().apiService,
    private val apiDelivery: ACDeliveryOrderApi = ACDeliveryOrderServiceRestClient.getInstance().apiService,
    private val loginManager: ACLoginManager = ACLoginManager
) {
    /**
     * Because the sources are merged with mergeDelayError, a failed network load still lets the
     * cached user through, and the error is delivered afterwards. The filter and !! only narrow
     * the type to non-null.
     */
    fun user(): Observable<ACData<ACUser>> {
        // This may be null when no user is held, and then memoryData is empty and only the network
        // result is emitted.
        val userdefaults = loginManager.currentUser
        val memoryData = userdefaults?.let { Observable.just(it) } ?: Observable.empty()

        // Each loaded user is stored through addOrUpdateUser before it is emitted, so
        // loginManager.currentUser stays in step with what the server returned.
        val network = apiCarSharing.rxLoadUser(
            null,
            null,
            ACNetworkUtilities.getPopulateParameterFor(
                ACNetworkUtilities.PopulateField.Company,
                ACNetworkUtilities.PopulateField.DefaultPaymentMethod,
                ACNetworkUtilities.PopulateField.Provider
            )
        ).doOnNext { loginManager.addOrUpdateUser(it) }

        // Emit the cached user first, then the fresh one from the network
        return Observable.mergeDelayError(memoryData, network)
            .filter { it != null }
            .map { it!! }
            .mapToData()
    }

    fun userBenefits(): Observable<ACData<List<ACBenefitType>>> {
        val query = gson.toJson(hashMapOf(
            "benefitID.type" to listOf("Insurance")
        ))
        return apiCarSharing.getBenefits(query).mapToData()
    }

    fun userServiceStatistics(): Single<ACData<ACStatisticsUserProfile>> {
        // periodFrom and periodTo are key-value pairs from the history filter, so the chosen
        // period is sent as a two-entry map.
        val period = mapOf(
            ACHistoryFiltersManager.periodFrom,
            ACHistoryFiltersManager.periodTo
        )
        // The same count query is also passed as the rent-a-car call's second argument.
        val carSharingQuery = gson.toJson(hashMapOf("count" to listOf("true")))
        // Rent-a-car reservations are counted only in the four listed statuses, sent as their
        // value strings.
        val rentCarQuery = gson.toJson(hashMapOf(
            "status" to listOf(
                ACReservedRentOffer.ReservationStatus.Cancelled.value,
                ACReservedRentOffer.ReservationStatus.Completed.value,
                ACReservedRentOffer.ReservationStatus.Declined.value,
                ACReservedRentOffer.ReservationStatus.NoShow.value
            )
        ))

        val carSharing = apiCarSharing.loadStatisticsCount(period, carSharingQuery)
        val rentACar = apiRent.getReservationsCount(rentCarQuery, carSharingQuery)
        val delivery = apiDelivery.getOrderCount()

        // zip emits only once all three calls succeed, and if any one fails the whole result
        // fails. A missing car-sharing reservations, totals or count becomes 0, so a car-sharing
        // reply with no totals, ra.count 3 and de.count 2 give a profile of 0, 3 and 2.
        val sum = Single.zip(carSharing, rentACar, delivery, { cs, ra, de ->
            ACStatisticsUserProfile(
                cs.reservations?.totals?.count ?: 0, ra.count, de.count
            )
        })

        return sum.mapToData()
    }
}
