/*
 * Wraps user-related API calls in RxJava types mapped to ACData, and exposes the most recently
 * fetched user as a StateFlow. loadUser combines the login manager's cached user with a fresh
 * network fetch. Each network result updates both the login manager and the flow. The three
 * marketing setters share one private builder that nests a consent record under
 * compliancy.marketing and sends it as a user update.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACBenefitType
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.mapToData
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.joda.time.DateTime

class ACUserRepository(
    private val apiCarSharing: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val loginManager: ACLoginManager = ACLoginManager,
) {
    /**
     * Starts as null and is written only in loadUser's network branch. It stays null until a fetch
     * succeeds, and the cached user emitted by loadUser never reaches it.
     */
    private val _userStateFlow: MutableStateFlow<ACUser?> = MutableStateFlow(null)

    val userStateFlow: StateFlow<ACUser?> get() = _userStateFlow

    fun loadUser(): Observable<ACData<ACUser>> {
        val cachedValue = loginManager.currentUser

        // mergeDelayError emits the cached user immediately (if there is one) and the network user
        // when it arrives, so subscribers can receive two values. A network error is delivered
        // only after the cached branch has finished, so the cached value still gets through.
        val observable = Observable.mergeDelayError(
            if (cachedValue != null) Observable.just(cachedValue) else Observable.empty(),
            apiCarSharing.rxLoadUser(
                null,
                null,
                populateArray = ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.Company,
                    ACNetworkUtilities.PopulateField.DefaultPaymentMethod,
                    ACNetworkUtilities.PopulateField.Provider,
                    ACNetworkUtilities.PopulateField.DrivingLicenseDocument
                )
            ).doOnNext {
                // Runs once per network emission, before filtering and mapping. The stored user
                // and the flow are therefore updated even if a downstream subscriber fails.
                loginManager.addOrUpdateUser(it)
                _userStateFlow.value = it
            }
        )
            .filter { it != null }
            .map { it!! }

        return observable.mapToData()
    }

    fun loadUserBenefits(): Observable<ACData<List<ACBenefitType>>> {
        // Serialises to {"benefitID.type":["Insurance"]}, a filter on the Insurance benefit type.
        val body = gson.toJson(
            hashMapOf<String, List<String>>().apply {
                put(
                    "benefitID.type",
                    listOf("Insurance")
                )
            }
        )
        return apiCarSharing.getBenefits(filterArray = body).mapToData()
    }

    /**
     * The body carries only taxNumber, so no other user field is part of this update.
     */
    fun updateUserDocuments(taxNumber: String): Single<ACData<ACUser>> {
        val body = JsonObject().apply {
            addProperty("taxNumber", taxNumber)
        }
        return apiCarSharing.updateUser(body).mapToData()
    }

    fun createAndSignContract(): Completable {
        return apiCarSharing.createAndSignContract()
    }

    fun updateEmailMarketingSettings(value: Boolean): Single<ACData<ACUser>> {
        return updateMarketingSettings(
            marketingType = "emailNotification",
            value = value
        )
    }

    fun updateSMSMarketingSettings(value: Boolean): Single<ACData<ACUser>> {
        return updateMarketingSettings(
            marketingType = "messageNotification",
            value = value
        )
    }

    fun updatePhoneCallMarketingSettings(value: Boolean): Single<ACData<ACUser>> {
        return updateMarketingSettings(
            marketingType = "phoneCallNotification",
            value = value
        )
    }

    /**
     * For example, updateSMSMarketingSettings(true) sends
     * {"compliancy":{"marketing":{"messageNotification":{"value":true,"sourceType":"CUSTOM","timestamp":…}}}}.
     * Only the channel being changed appears in each request.
     */
    private fun updateMarketingSettings(marketingType: String, value: Boolean): Single<ACData<ACUser>> {
        val body = JsonObject().apply {
            add(
                "compliancy",
                JsonObject().apply {
                    add(
                        "marketing",
                        JsonObject().apply {
                            add(
                                marketingType,
                                JsonObject().apply {
                                    addProperty("value", value)
                                    addProperty("sourceType", "CUSTOM")
                                    // Joda's toString yields the current time in ISO-8601 form
                                    // with the device's zone offset.
                                    addProperty("timestamp", DateTime.now().toString())
                                }
                            )
                        }
                    )
                }
            )
        }
        return apiCarSharing.updateUser(body).mapToData()
    }
}
