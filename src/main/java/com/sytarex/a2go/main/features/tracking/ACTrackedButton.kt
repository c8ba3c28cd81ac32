/*
 * Names the buttons whose clicks are logged as analytics events. toString returns the snake_case
 * value, which ACTracking writes as the event's "button" parameter.
 */
package com.sytarex.a2go.main.features.tracking

enum class ACTrackedButton(private val value: String) {
    LogisticsReserveVehicle("logistics_reserve_vehicle"),
    LocationFilters("location_filters"),
    LocationSearch("location_search"),
    LocationFavorite("location_favorite"),
    PriceCalculator("price_calculator"),
    ReportDamage("report_damage"),
    Help("help"),
    Packages("packages"),
    ChangeService("change_service"),
    TopUp("top_up");

    override fun toString(): String {
        return value
    }
}
