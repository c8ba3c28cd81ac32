/*
 * Holds the loading and error status for barrier screens, plus two string lists for barriers that
 * have been requested to open or are opening.
 */
package com.sytarex.a2go.logistics.features.barriers

data class ParkingBarrierState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val barrierActionError: String? = null,
    val requestingOpenBarriers: MutableList<String> = mutableListOf(),
    val openingBarriers: MutableList<String> = mutableListOf()
)
