/*
 * Names screens for analytics events; toString yields the snake_case label ACTracking logs as view
 * or source_view.
 */
package com.sytarex.a2go.helpers.tracking

import java.io.Serializable

enum class ACTrackedView(private val value: String) : Serializable {
    CarInfo("car_info"),
    ActiveReservation("active_reservation"),
    NavigationDrawer("navigation_drawer"),
    UserAlert("user_alert"),
    Wallet("wallet");

    override fun toString(): String {
        return this.value
    }
}
