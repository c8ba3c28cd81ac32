/*
 * Reads the user's active vouchers by combining a local cache in ACLocalStorage with a car-sharing
 * API request whose result refreshes that cache, and wraps the stream in ACData.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.getGson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACVoucher
import com.sytarex.a2go.main.network.ACCarSharingApi
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.mapToData
import io.reactivex.rxjava3.core.Observable

class ACVouchersRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService,
    private val db: ACLocalStorage = ACLocalStorage()
) {

    fun activeVouchers(): Observable<ACData<List<ACVoucher>>> {
        // Serializes to {"active":["true"]}, limiting the request to active vouchers.
        val parameter = getGson().toJson(hashMapOf("active" to listOf(true.toString())))

        // Emits the cached vouchers first, then the fresh ones, which are cached again
        return Observable.mergeDelayError(
            db.read<List<ACVoucher>>(ACLocalStorage.Key.VOUCHERS_ACTIVE).toObservable(),
            api.getUserVouchers(
                filter = parameter,
                populate = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Campaign)
            ).doOnNext {
                // Saving under the same key that is read above lets the next call emit this list
                // first. mergeDelayError delays a request error until the cached list has been
                // emitted.
                db.save(ACLocalStorage.Key.VOUCHERS_ACTIVE, it)
            }
        ).mapToData()
    }
}
