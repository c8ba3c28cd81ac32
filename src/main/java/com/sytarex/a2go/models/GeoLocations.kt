/*
 * Holds nullable distance and interval values as untyped Number fields.
 */
package com.sytarex.a2go.models

data class GeoLocations(
    val locationDistance: Number?,
    val locationInterval: Number?
)
