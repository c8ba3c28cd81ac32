/*
 * Keeps three reassignable references to composable lambdas defined at top level in this package:
 * the clear-all label, the apply label and a bottom sheet built with every filter off.
 */
package com.sytarex.a2go.logistics.features.locations.filters

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming", "ObjectPropertyName")
object `ComposableSingletons$LogisticsLocationsFilterBottomSheetKt` {
    internal var lambda_1: @Composable RowScope.() -> Unit = clearAllButtonContent

    internal var lambda_2: @Composable RowScope.() -> Unit = applyButtonContent

    internal var lambda_3: @Composable () -> Unit = filterBottomSheetContent
}
