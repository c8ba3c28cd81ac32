package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACStatistics

/**
 * Delivers statistics as one model; failures arrive through inherited onFailure.
 */
interface StatisticsResponseHandler : BaseResponseHandler {
    /**
     * Invoked when the [statistics] has been successfully received.
     */
    fun onStatisticsReceived(statistics: ACStatistics?)
}
