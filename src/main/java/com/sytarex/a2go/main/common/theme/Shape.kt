/*
 * Material 3 corner shapes: Shapes rounds every corner, while ShapesTop rounds only the top two.
 */
package com.sytarex.a2go.main.common.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(8.dp),
        large = RoundedCornerShape(16.dp)
)

val ShapesTop = Shapes(
        small = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp),
        medium = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        large = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
)

/**
 * JvmName keeps this alias's getter from clashing with the one generated for Shapes.
 */
@get:JvmName("shapesLowerCase")
val shapes = Shapes
