/*
 * Compose color constants written as ARGB hex, each with a fully opaque alpha byte.
 */
package com.sytarex.a2go.main.common.theme

import androidx.compose.ui.graphics.Color

val Blue100 = Color(0xFFECEEFD )
val Blue200 = Color(0xFF00A0FC )
val Blue500 = Color(0xFF0067B6 )
val Blue700 = Color(0xFF00599E )

val Red = Color( 0xFFF44336 )

val Dark500 = Color( 0xFF121212)

val Orange = Color( 0xFFEB8B23 )
val Green = Color( 0xFF4caf50 )

val AvantGreen = Color( 0xFFa3ba3c )

val Pink = Color( 0xFFE91E63 )
val Gray = Color(0xFFeaeaea)

val ActivityGray = Color(0xFFe6e6e6)

val White = Color( 0xFFffffff )
val LightBlue = Color(0xFFe1f5fe)
val DarkBlue = Color(0xFF004b87)

val LightGray = Color(0xFFe0e0e0)
val MediumGray = Color(0xFFbdbdbd)
val DarkGray = Color(0xFF757575)

val DisabledRed = Color(0xFFf8c5c2)

val OnSurfaceVariant = Color(0xFFe0e0e0)

/**
 * A lowercase alias and its capitalised constant would both compile to the same JVM getter name,
 * such as getRed, so JvmName gives each alias a distinct name.
 */
@get:JvmName("redColor")
val red = Red
@get:JvmName("orangeColor")
val orange = Orange
@get:JvmName("greenColor")
val green = Green
@get:JvmName("avantGreenColor")
val avantGreen = AvantGreen
@get:JvmName("pinkColor")
val pink = Pink
@get:JvmName("disabledRedColor")
val disabledRed = DisabledRed
