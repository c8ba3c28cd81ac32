/*
 * Lists the service types; toString returns the label that ACAppPreferences stores and matches on.
 */
package com.sytarex.a2go.main.features.appPreferences

import java.io.Serializable

enum class ACServiceType(private val value: String) : Serializable {
    CarSharing("Car Sharing"),
    CarRental("Car Rental"),
    Delivery("Delivery"),
    Courier("Courier");


    override fun toString() = value
}
