/*
 * Draws a voucher corner badge in three layers: a triangle in the given colour, a white star with
 * rounded points, and a bold "%" in the same colour as the triangle. Every size and position comes
 * from the width and height passed to the constructor and is fixed at construction. `getBounds` is
 * never read. The alpha and colour-filter calls are ignored, so only the constructor colour
 * affects the result.
 */
package com.sytarex.a2go.main.features.wallet.vouchers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class ACBadgeCornerDrawable(val width: Float, val height: Float, @ColorInt color: Int) :
    Drawable() {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = color
    }

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // Rounds each sharp vertex of the star with an 8px radius, so the points look soft rather
        // than spiky.
        pathEffect = CornerPathEffect(8f)
        this.color = Color.WHITE
    }

    /**
     * Places the star centre at two-thirds of the width and under a third of the height. The
     * radius and text size grow with the sum of these two values. Example: width 120 and height 70
     * give a centre of (80, 20), a radius of 20 and a text size of 25.
     */
    private val badgeX = width / 1.5f
    private val badgeY = height / 3.5f
    private val badgeRadius = (badgeX + badgeY) / 5
    private val badgeTextSize = (badgeX + badgeY) / 4

    private val paintText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = badgeTextSize
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        this.color = color
    }

    override fun draw(canvas: Canvas) {
        canvas.apply {
            drawPath(createBackgroundPath(), backgroundPaint)
            drawPath(createBadgeBySize(badgeX, badgeY, badgeRadius, 10), badgePaint)
            // `drawText` takes y as the baseline, so the baseline is pushed below the star centre.
            // With `badgeY` 20 the baseline sits at 26.4, which places the glyph over the star.
            drawText("%", badgeX, badgeY * 1.32f, paintText)
        }
    }

    // Builds a star-shaped path; angles are in radians, offset by a fixed rotation of 45
    private fun createBadgeBySize(offsetX: Float, offsetY: Float, radius: Float, corners: Int): Path {
        // Angular step between neighbouring outer points, which is 2π/corners. For 10 corners this
        // is about 0.628 rad.
        val angle = (PI / corners).toFloat() * 2f
        val path = Path()

        val argStart = 45.0
        val argInner = 45.0f
        // Inner vertices lie at 80% of the radius, which gives a shallow star.
        val starRatio = 0.8f
        // Each inner vertex sits halfway, in angle, between two outer vertices.
        val heightOffset = angle / 2f

        fun getX(angle: Float, radius: Float): Float {
            return cos(angle.toDouble()).toFloat() * radius
        }

        fun getY(angle: Float, radius: Float): Float {
            return sin(angle.toDouble()).toFloat() * radius
        }

        path.moveTo(getX(argStart.toFloat(), radius) + offsetX, getY(argStart.toFloat(), radius) + offsetY)
        path.lineTo(
            getX(heightOffset + argInner, radius * starRatio) + offsetX,
            getY(heightOffset + argInner, radius * starRatio) + offsetY
        )

        // The first outer/inner pair is drawn above this loop, so the loop adds the remaining
        // corners-1 pairs. That makes 2·corners vertices, and `close()` joins the last one back to
        // the start.
        for (i in 1 until corners) {
            path.lineTo(getX(angle * i + argInner, radius) + offsetX, getY(angle * i + argInner, radius) + offsetY)
            path.lineTo(
                getX(angle * i + heightOffset + argInner, radius * starRatio) + offsetX,
                getY(angle * i + heightOffset + argInner, radius * starRatio) + offsetY
            )
        }

        path.close()
        return path
    }

    /**
     * Forms the triangle (0,0), (width,height), (width,0), which is the upper-right half of the
     * rectangle. The lower-left half stays transparent.
     */
    private fun createBackgroundPath(): Path {
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(width, height)
        path.lineTo(width, 0f)
        path.close()
        return path
    }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // no-op
    }

    /**
     * Reported as translucent because the lower-left half of the area is never painted.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
