/*
 * Immutable top bar state; loading is off, and job status and error are null, by default.
 */
package com.sytarex.a2go.logistics.features.main

import com.sytarex.a2go.logistics.features.trackingService.LogisticsJobStatus

data class TopBarState(
    val isLoading: Boolean = false,
    val jobStatus: LogisticsJobStatus? = null,
    val errorMessage: String? = null
)
