/*
 * Emits the active referral campaign, from the stored copy and from the network. The network
 * result replaces the stored copy.
 */
package com.sytarex.a2go.data.common

import com.sytarex.a2go.data.ACLocalStorage
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACCampaign
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData

import io.reactivex.rxjava3.core.Observable

class ACCampaignRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val db: ACLocalStorage = ACLocalStorage()
) {
    fun referralCampaign(): Observable<ACData<ACCampaign>> {
        // The filter asks for campaigns where active is "true" and type is "referral", and is sent
        // as a JSON string.
        val filters: MutableMap<String, List<String>> = HashMap()
        filters["active"] = listOf("true")
        filters["type"] = listOf("referral")
        val body = gson.toJson(filters)
        // An empty list emits nothing and saves nothing. Otherwise only the first campaign is
        // passed on and stored.
        val network = api.loadUserCampaign(body)
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .doOnNext { db.save(ACLocalStorage.Key.CAMPAIGN_REFERRAL, it) }
        // mergeDelayError subscribes to both sources together, so the cached and network values
        // can arrive in either order. An error from one source is held back until the other
        // finishes.
        return Observable.mergeDelayError(
            db.read<ACCampaign>(ACLocalStorage.Key.CAMPAIGN_REFERRAL).toObservable(),
            network
        ).mapToData()
    }
}
