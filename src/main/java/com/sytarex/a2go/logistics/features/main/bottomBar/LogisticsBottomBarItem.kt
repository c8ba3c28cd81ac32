/*
 * Defines the five bottom bar tabs. Each tab pairs a generated navigation destination with a
 * string resource title and a drawable icon. Kotlin's entries and values list them in declaration
 * order, from LOCATIONS to ACCOUNTS.
 */
package com.sytarex.a2go.logistics.features.main.bottomBar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sytarex.a2go.R
import com.ramcosta.composedestinations.generated.destinations.LogisticsAccountsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsAllParkingBarriersScreenDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsLocationsMainDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsReservationScreenDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsVehiclesMainDestination
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * destinationSpec uses a star projection, so destinations with different argument types fit in one
 * enum. The resource annotations let lint check that title is a string ID and icon is a drawable
 * ID.
 */
enum class LogisticsBottomBarItem(
    val destinationSpec: TypedDestinationSpec<*>,
    @StringRes
    val title: Int,
    @DrawableRes
    val icon: Int,
) {
    LOCATIONS(
        destinationSpec = LogisticsLocationsMainDestination,
        title = R.string.logistics_title_locations,
        icon = R.drawable.ic_location
    ),
    VEHICLES(
        destinationSpec = LogisticsVehiclesMainDestination,
        title = R.string.logistics_title_vehicles,
        icon = R.drawable.ic_vehicle
    ),
    /**
     * BARRIERS takes the empty barrier drawable as its icon.
     */
    BARRIERS(
        destinationSpec = LogisticsAllParkingBarriersScreenDestination,
        title = R.string.logistics_title_barriers,
        icon = R.drawable.ic_barrier_empty
    ),
    /**
     * RESERVATION shows the rent title string, not a reservation one.
     */
    RESERVATION(
        destinationSpec = LogisticsReservationScreenDestination,
        title = R.string.logistics_title_rent,
        icon = R.drawable.ic_reservation
    ),
    ACCOUNTS(
        destinationSpec = LogisticsAccountsScreenDestination,
        title = R.string.logistics_title_accounts,
        icon = R.drawable.ic_accounts
    )
}
