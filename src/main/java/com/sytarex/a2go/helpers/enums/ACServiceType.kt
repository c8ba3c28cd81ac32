/*
 * Kinds of service offered, each carrying a human-readable label.
 */
package com.sytarex.a2go.helpers.enums

import java.io.Serializable

enum class ACServiceType(private val value: String) : Serializable {
    CarSharing("Car Sharing"), CarRental("Car Rental"), Delivery("Delivery");

    /**
     * String conversion yields the label, such as Car Sharing, while name and valueOf still use
     * CarSharing.
     */
    override fun toString(): String {
        return value
    }
}
