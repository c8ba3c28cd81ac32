/*
 * Provides the user's active vouchers from local storage and from the car-sharing API as one
 * stream. It reads the list stored under VOUCHERS_ACTIVE and, in the same merge, fetches the
 * network list with campaigns populated and saves it back under that key, so later reads start
 * from the newer list.
 */
package com.sytarex.a2go.data.common

import com.sytarex.a2go.data.ACLocalStorage
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACVoucher
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

class ACVouchersRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService,
    private val db: ACLocalStorage = ACLocalStorage()
) {
    /**
     * mergeDelayError holds back an error from either the storage read or the network call until
     * the other source finishes, so one working source still delivers its list.
     */
    fun activeVouchers(): Observable<ACData<List<ACVoucher>>> {
        // The only filter is active set to true, which gives the query {"active":["true"]}.
        val params = HashMap<String, List<String>>().apply {
            put("active", listOf("true"))
        }
        val query = gson.toJson(params)

        // Emit the stored vouchers, then the network result, which is also stored
        return Observable.mergeDelayError(
            db.read<List<ACVoucher>>(ACLocalStorage.Key.VOUCHERS_ACTIVE).toObservable(),
            api.getUserVouchers(query, ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Campaign))
                .doOnNext { db.save(ACLocalStorage.Key.VOUCHERS_ACTIVE, it) }
        ).mapToData()
    }
}
