/*
 * Holds two non-null counts for a user profile: car sharing and rent-a-car.
 */
package com.sytarex.a2go.main.data.models

data class ACStatisticsUserProfile(
    val carSharingCount: Int,
    val rentACarCount: Int,
)
