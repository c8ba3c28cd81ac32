/*
 * Names the two modes of the locations screen. PICK_UP is the default when no mode is passed.
 */
package com.sytarex.a2go.views.carSharing.locations

enum class LocationType {
    PICK_UP, DROP_OFF
}
