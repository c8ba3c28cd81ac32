/*
 * Callback for receiving one ACStatistics object, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACStatistics

interface StatisticsResponseHandler : BaseResponseHandler {
    fun onStatisticsReceived(statistics: ACStatistics)
}
