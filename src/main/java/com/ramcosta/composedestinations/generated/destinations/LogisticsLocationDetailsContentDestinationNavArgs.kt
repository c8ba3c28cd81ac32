/*
 * Carries the location-details destination's optional location argument, null when absent.
 */
package com.ramcosta.composedestinations.generated.destinations

import com.sytarex.a2go.main.data.models.ACLocation

public data class LogisticsLocationDetailsContentDestinationNavArgs(
    val location: ACLocation? = null,
)
