package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Renders a preview once per app language.
 */
@Preview(name = "en", locale = "en")
@Preview(name = "sl", locale = "sl")
@Preview(name = "hr", locale = "hr")
@Preview(name = "de", locale = "de")
@Preview(name = "mk", locale = "mk")
annotation class Preview_Locales

/**
 * Renders a preview on a small and a large phone.
 */
@Preview(name = "small phone", device = Devices.NEXUS_5)
@Preview(name = "large phone", device = Devices.PIXEL_7_PRO)
annotation class Preview_Dimensions
