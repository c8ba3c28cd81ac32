/*
 * Draws a vertical connector: a line down the middle of a Canvas, with an optional circle at its
 * top and bottom ends. The caller's modifier sets the height, while the width comes from radius.
 * Line endpoints and circle centers are computed from the same radius, so the line starts and ends
 * at the circle centers. The line is drawn before the circles, so filled circles cover its ends.
 * The private previews render several parameter combinations at a height of 200 dp.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.main.common.theme.AvantGreen

@Composable
fun VerticalLineWithCircles(
    modifier: Modifier = Modifier,
    color: Color = AvantGreen,
    strokeWidth: Float = 2f,
    radius: Float = 14f,
    showTopCircle: Boolean = true,
    showBottomCircle: Boolean = true,
    filled: Boolean = true,
    pathEffect: PathEffect? = null,
) {
    // An unfilled circle is drawn as a ring of the line's width.
    val circleStyle = if (filled) Fill else Stroke(width = strokeWidth)
    // The width is radius times two, taken as dp, while the drawing below uses radius as pixels;
    // radius 14 gives a canvas 28 dp wide.
    val canvasWidth = radius*2
    // The minimum height is two more than the width, so with radius 14 the canvas is at least 30
    // dp tall unless the modifier sets a height.
    Canvas(
        modifier = modifier
            .width(canvasWidth.dp)
            .defaultMinSize(minHeight = (canvasWidth+2).dp),
    ){
        val centerX = size.width / 2

        // Each end stops at a shown circle's center, otherwise at the canvas edge; on a
        // 200-pixel-tall canvas with radius 14, the line runs from y 14 to y 186.
        drawLine(
            color = color,
            start = Offset(centerX, if (showTopCircle) radius else 0f),
            end = Offset(centerX, size.height - if (showBottomCircle) radius else 0f),
            strokeWidth = strokeWidth,
            pathEffect = pathEffect,
        )
        if (showTopCircle) {
            drawCircle(
                color = color,
                radius = radius,
                center = Offset(centerX, radius),
                style = circleStyle
            )
        }

        if (showBottomCircle) {
            drawCircle(
                color = color,
                radius = radius,
                center = Offset(centerX, size.height - radius),
                style = circleStyle
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun VerticalLineWithCirclesPreview_Default() {
    VerticalLineWithCircles(
        modifier = Modifier.height(200.dp)
    )
}

@Preview(showBackground = true)
@Composable
private fun VerticalLineWithCirclesPreview_CustomColor() {
    VerticalLineWithCircles(
        modifier = Modifier.height(200.dp),
        color = Color.Magenta
    )
}

@Preview(showBackground = true)
@Composable
private fun VerticalLineWithCirclesPreview_ThickDashedLine() {
    VerticalLineWithCircles(
        modifier = Modifier.height(200.dp),
        strokeWidth = 8f,
        pathEffect = PathEffect.dashPathEffect(
            floatArrayOf(10f, 10f),
            0f
        )
    )
}

@Preview(showBackground = true)
@Composable
private fun VerticalLineWithCirclesPreview_DottedLineNoTopCircle() {
    // Intervals of 2 on and 6 off turn the dashes into dots.
    VerticalLineWithCircles(
        modifier = Modifier.height(200.dp),
        showTopCircle = false,
        pathEffect = PathEffect.dashPathEffect(
            floatArrayOf(2f, 6f),
            0f
        )
    )
}

@Preview(showBackground = true)
@Composable
private fun VerticalLineWithCirclesPreview_LargeCirclesNoBottom() {
    VerticalLineWithCircles(
        modifier = Modifier.height(200.dp),
        radius = 24f,
        showBottomCircle = false
    )
}
