package com.sytarex.a2go.logistics.features.main

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

// Default drag handle content for the logistics bottom sheet.
internal object ComposableSingletonsLogisticsScreen {
    /**
     * A single shared lambda instance, created once with the object.
     */
    val lambda1: @Composable (() -> Unit) = {
        BottomSheetDefaults.DragHandle()
    }
}
