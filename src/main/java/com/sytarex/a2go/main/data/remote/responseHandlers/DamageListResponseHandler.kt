package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACCarDamage

/**
 * Response handler for list of [ACCarDamage]
 */
interface DamageListResponseHandler: BaseResponseHandler {
    /**
     * The damage list may be null, so check before use.
     */
    fun onDamageListReceived(carDamages: List<ACCarDamage>?)
}
