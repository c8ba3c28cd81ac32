/*
 * Navigation destination without arguments that shows LogisticsAccountsScreen, addressed by one
 * fixed route string.
 */
package com.sytarex.a2go.logistics.features.destinations

import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.features.accounts.LogisticsAccountsScreen
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.scope.DestinationScope

object LogisticsAccountsScreenDestination : DirectionDestination {

    /**
     * Returns the singleton itself, so call sites use the same invoke syntax as destinations that
     * take arguments.
     */
    operator fun invoke() = this

    override val baseRoute = "logistics_accounts_screen"

    /**
     * No arguments are appended, so the route equals baseRoute.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content(
        dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit
    ) {
        LogisticsAccountsScreen()
    }
}
