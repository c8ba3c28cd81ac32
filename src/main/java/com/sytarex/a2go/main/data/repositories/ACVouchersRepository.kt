/*
 * Loads active vouchers from the local cache and the car sharing API at the same time. Each API
 * result is saved back under the same storage key, so later calls can emit it from the cache
 * first.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACVoucher
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.mapToData
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import io.reactivex.rxjava3.core.Observable

/**
 * Enables loading of user vouchers for car sharing API.
 */
class ACVouchersRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val db: ACLocalStorage = ACLocalStorage(),
) {
    /**
     * Returns all active vouchers associated with user, merged with the locally cached ones.
     * Vouchers loaded from the API are cached locally.
     */
    fun activeVouchers(): Observable<ACData<List<ACVoucher>>> {
        // The value is a list holding the string "true", not a boolean, giving {"active":["true"]}
        // once serialised.
        val filter = HashMap<String, Any>().also {
            it["active"] = listOf("true")
        }
        val stringifiedFilterRequest = gson.toJson(filter)
        val populate = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Campaign)

        // Both sources are subscribed together. An error from either branch is held back until the
        // other completes, so a cached list can still be emitted when the API call fails.
        val observable = Observable.mergeDelayError(
            db.read<List<ACVoucher>>(ACLocalStorage.Key.VOUCHERS_ACTIVE).toObservable(),
            api.getUserVouchers(
                filterArray = stringifiedFilterRequest,
                populateArray = populate
            ).doOnNext {
                // Saved under the same key the read above uses, which is what lets the next call
                // serve this list from the cache.
                db.save(ACLocalStorage.Key.VOUCHERS_ACTIVE, it)
            }
        )

        return observable.mapToData()
    }
}
