/*
 * Pairs nullable location distance and interval settings, with no defaults.
 */
package com.sytarex.a2go.main.data.models

data class GeoLocations(
    val locationDistance: Number?,
    val locationInterval: Number?
)
