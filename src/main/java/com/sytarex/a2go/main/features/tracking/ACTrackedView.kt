/*
 * Names the screens reported in view-open analytics. toString returns the snake_case value that
 * gets logged, and Serializable lets a value be stored as a serializable extra.
 */
package com.sytarex.a2go.main.features.tracking

import java.io.Serializable

enum class ACTrackedView(private val value: String) : Serializable {
    CarInfo("car_info"),
    Settings("settings"),
    PasscodeAuthentication("passcode_authentication"),
    ActiveReservation("active_reservation"),
    NavigationDrawer("navigation_drawer"),
    UserAlert("user_alert"),
    Wallet("wallet");

    override fun toString(): String {
        return value
    }
}
