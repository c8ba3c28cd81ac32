/*
 * Draws a Material 3 bottom navigation bar for the logistics screens, with one item per
 * LogisticsBottomBarItem entry. An item is shown as selected when its destination route matches
 * the route the NavHostController reports. A tap first passes the item to the caller's callback
 * and then navigates to that item's destination. The navigation options keep one copy of each tab
 * on the stack and save the state of the screens it leaves. A preview draws the bar in the app
 * theme with a fresh controller.
 */
package com.sytarex.a2go.logistics.features.main.bottomBar

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.LogisticsReservationScreenDestination
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.utils.currentDestinationAsState
import com.ramcosta.composedestinations.utils.rememberDestinationsNavigator

@Composable
fun LogisticsBottomBar(
    navController: NavHostController,
    route: String = NavGraphs.root.defaultStartDirection.route,
    bottomBarItemChanged: (LogisticsBottomBarItem) -> Unit = {}
) {
    val navigator = navController.rememberDestinationsNavigator()
    // Compares plain route strings. While the controller reports no current destination, the
    // fallback route is used instead, which by default is the root graph's start route, so the
    // item with that route is highlighted.
    val currentDestination: String = navController.currentDestinationAsState().value?.route ?: route

    NavigationBar(
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // Items appear in the order the enum declares its entries.
        LogisticsBottomBarItem.entries.forEach { item ->
            NavigationBarItem(
                selected = currentDestination == item.destinationSpec.route,
                onClick = remember(bottomBarItemChanged, item, navigator) {
                    {
                        // The callback runs before navigating, and it also runs when the user taps
                        // the item that is already selected.
                        bottomBarItemChanged(item)
                        navigator.navigate(Direction(item.destinationSpec.route)) {
                            // Pops everything above the root graph's start destination, so
                            // switching tabs does not grow the back stack. The state of the popped
                            // screens is saved.
                            popUpTo(NavGraphs.root) {
                                saveState = true
                            }
                            // Tapping the current tab again does not push a second copy of its
                            // screen.
                            launchSingleTop = true
                            if (item.destinationSpec != LogisticsReservationScreenDestination())
                                restoreState = true
                        }
                    }
                },
                icon = {
                    Icon(
                        painter = painterResource(id = item.icon),
                        contentDescription = stringResource(item.title),
                        modifier = Modifier.height(32.dp)
                    )
                },
                label = { Text(text = stringResource(id = item.title)) },
                alwaysShowLabel = true,
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.primary,
                    selectedTextColor = MaterialTheme.colorScheme.primary,
                    indicatorColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.38F),
                    unselectedIconColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.60F),
                    unselectedTextColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.60F),
                    disabledIconColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38F),
                    disabledTextColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38F)
                )
            )
        }
    }
}

@Preview
@Composable
private fun PreviewLogisticsBottomBar() {
    CarSharingTheme {
        // With a controller that has no graph, the route falls back to the default start route.
        LogisticsBottomBar(navController = rememberNavController())
    }
}
