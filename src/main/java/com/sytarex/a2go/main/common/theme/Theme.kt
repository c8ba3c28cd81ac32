/*
 * Builds a single light Material 3 color scheme from the constants in Color.kt and applies it,
 * together with the shared typography and Shapes, to composable content.
 */
package com.sytarex.a2go.main.common.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Primary, secondary and tertiary all use Blue500. Container roles use a copy at 0.8 alpha, and
 * the surface container roles step White's alpha down from 0.95 to 0.8, so they let some of the
 * content beneath show through.
 */
private val LightColorPalette = lightColorScheme(
    primary = Blue500,
    onPrimary = White,
    primaryContainer = Blue500.copy(alpha = 0.8f),
    onPrimaryContainer = White,

    secondary = Blue500,
    onSecondary = White,

    secondaryContainer = Blue500.copy(alpha = 0.8f),
    onSecondaryContainer = White,

    tertiary = Blue500,
    onTertiary = White,
    tertiaryContainer = Blue500.copy(alpha = 0.8f),
    onTertiaryContainer = White,

    error = Color.Red,
    onError = White,
    errorContainer = Color.Red.copy(alpha = 0.8f),
    onErrorContainer = White,

    background = White,
    onBackground = Color.Black,

    surface = White,
    onSurface = Color.Black,

    surfaceVariant = LightGray,
    onSurfaceVariant = DarkGray,

    outline = DarkGray,
    outlineVariant = LightGray,
    scrim = Color.Black,

    inverseSurface = Color.Black,
    inverseOnSurface = White,
    inversePrimary = Blue500,

    surfaceTint = Blue500,

    surfaceContainerLowest = White,
    surfaceContainerLow = White.copy(alpha = 0.95f),
    surfaceContainer = White.copy(alpha = 0.9f),
    surfaceContainerHigh = White.copy(alpha = 0.85f),
    surfaceContainerHighest = White.copy(alpha = 0.8f),
)

/**
 * No dark scheme is chosen here, so content is always drawn with LightColorPalette whatever the
 * system setting is.
 */
@Composable
fun CarSharingTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LightColorPalette,
        typography = typography,
        shapes = Shapes,
        content = content
    )
}
