/*
 * Defines an argument-free destination that shows LogisticsAccountsScreen. Because its route is
 * just the base route, the object itself serves as the Direction to navigate to.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.features.accounts.LogisticsAccountsScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object LogisticsAccountsScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "logistics_accounts_screen"

    override val route: String = baseRoute

    /**
     * LogisticsAccountsScreenDestination() returns the singleton itself, since a route without
     * arguments needs nothing built.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        LogisticsAccountsScreen()
    }

    override fun toString(): String {
        return "LogisticsAccountsScreenDestination"
    }
}
