/*
 * Callback pair for statistics: a nullable ACStatistics on success, or the inherited onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACStatistics

/**
 * Response handler for [ACStatistics] object
 */
interface StatisticsResponseHandler: BaseResponseHandler {
    fun onStatisticsReceived(statistics: ACStatistics?)
}
