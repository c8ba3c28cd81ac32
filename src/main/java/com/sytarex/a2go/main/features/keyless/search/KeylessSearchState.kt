/*
 * Immutable snapshot of the keyless search form. Every field starts null except
 * isDropOffSameAsPickUp, which defaults to true.
 */
package com.sytarex.a2go.main.features.keyless.search

import com.sytarex.a2go.main.data.models.ACLocation
import org.joda.time.LocalDateTime

data class KeylessSearchState(
    val pickUpLocation: ACLocation? = null,
    val pickUpDateTime: LocalDateTime? = null,
    val dropOffLocation: ACLocation? = null,
    val dropOffDateTime: LocalDateTime? = null,
    val isDropOffSameAsPickUp: Boolean = true,
) {
    /**
     * A drop off location is only required when the flag is false. Example: pick up location and
     * both times set, flag false, no drop off location gives false.
     */
    val isSearchEnabled: Boolean
        get() = pickUpLocation != null &&
                pickUpDateTime != null &&
                dropOffDateTime != null &&
                (isDropOffSameAsPickUp || dropOffLocation != null)
}
