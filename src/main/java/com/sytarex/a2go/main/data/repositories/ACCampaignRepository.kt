package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACCampaign
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.mapToData
import io.reactivex.rxjava3.core.Observable

/**
 * A repository for fetching various campaigns available to the user.
 * They can be referral discount and similar.
 */
class ACCampaignRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
                           private val db: ACLocalStorage = ACLocalStorage()) {

    /** Refetches available referral campaign.
     *  Returns data representing different states that the referral campaign can be in.
     *  See [ACData] for more information.
     */
    fun referralCampaign(): Observable<ACData<ACCampaign>> {
        // Serialized, this gives a filter like {"active":["true"],"type":["referral"]}.
        val query = hashMapOf("active" to listOf("true"), "type" to listOf("referral"))
        val filterQuery = gson.toJson(query)
        val cache = db.read<ACCampaign>(ACLocalStorage.Key.CAMPAIGN_REFERRAL).toObservable()
        // An empty result emits nothing, so the cached campaign stays current; otherwise only the
        // first campaign is kept and saved.
        val raw = api.loadUserCampaign(filterQuery).filter { it.isNotEmpty() }.map { it.first() }.doOnNext { db.save(ACLocalStorage.Key.CAMPAIGN_REFERRAL, it) }
        // Cached and fetched values are emitted in arrival order, and a network error waits until
        // the cache source has finished.
        val campaign = Observable.mergeDelayError(cache, raw)
        return campaign.mapToData()
    }
}
