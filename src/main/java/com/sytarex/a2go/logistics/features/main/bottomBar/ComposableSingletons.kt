/*
 * Holds one shared composable lambda that draws the logistics bottom bar, passing it a freshly
 * remembered navigation controller.
 */
package com.sytarex.a2go.logistics.features.main.bottomBar

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

object `ComposableSingletons$LogisticsBottomBarKt` {
    internal val `lambda-1`: @Composable() (() -> Unit) = @Composable() {
        LogisticsBottomBar(
            rememberNavController()
        )
    }
}
