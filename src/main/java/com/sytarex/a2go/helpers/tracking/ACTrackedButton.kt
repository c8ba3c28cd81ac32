/*
 * Names the buttons whose clicks are logged; toString returns the snake_case label that ACTracking
 * sends as the button parameter.
 */
package com.sytarex.a2go.helpers.tracking

enum class ACTrackedButton(private val value: String) {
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
        return this.value
    }
}
