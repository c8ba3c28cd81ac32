/*
 * Draws a coloured right-angled triangle in the top-right of a width x height area, with a white
 * ten-pointed star inside it that holds a "%" in the triangle's colour. All geometry comes from
 * the constructor sizes, not from the drawable's bounds. Both paths are rebuilt on each draw.
 * Alpha and colour filter requests are ignored.
 */
package com.sytarex.a2go.views.customViews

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
import kotlin.math.cos
import kotlin.math.sin

class BadgeCornerDrawable(val width: Float, val height: Float, @ColorInt colorInt: Int) : Drawable() {

    /**
     * For 150x105: badgeX 100, badgeY 30, radius 26 and text size 32. The text baseline sits at y
     * 39.6.
     */
    private val badgeX = width/1.5f
    private val badgeY = height/3.5f
    private val badgeRadius = (badgeX + badgeY) / 5f
    private val badgeTextSize = (badgeX + badgeY) / 4f
    /**
     * Rounds the star's sharp vertices with a radius of 8.
     */
    private val cornerEffect = CornerPathEffect(8f)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = colorInt
    }

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        pathEffect = cornerEffect
        color = Color.WHITE
    }

    private val paintText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = badgeTextSize
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        color = colorInt
    }
    
    override fun draw(canvas: Canvas) {
        canvas.drawPath(createBackgroundPath(), backgroundPaint)
        canvas.drawPath(createBadgeBySize(badgeX, badgeY, badgeRadius, 10), badgePaint)
        canvas.drawText("%", badgeX, badgeY * 1.32f, paintText)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    /**
     * TRANSLUCENT, because half of the rectangle outside the triangle stays transparent.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    // Star-shaped path alternating between outer and inner radius points; angles are in radians
    private fun createBadgeBySize(x: Float, y: Float, radius: Float, steps: Int): Path {
        // With 10 steps, stepRad is about 0.628 and halfStep about 0.314. The outer and inner
        // points alternate, 20 vertices in all. The inner radius at 0.8 of the outer radius gives
        // shallow points. The 45 is added in radians and only rotates the star.
        val stepRad = (Math.PI / steps).toFloat() * 2f
        val halfStep = stepRad / 2f
        val path = Path()
        val internalRadius = radius * 0.8f
        path.moveTo(x + radius * cos(45.0).toFloat(), y + radius * sin(45.0).toFloat())
        path.lineTo(
            x + internalRadius * cos((halfStep + 45f).toDouble()).toFloat(),
            y + internalRadius * sin((halfStep + 45f).toDouble()).toFloat()
        )
        for (i in 1 until steps) {
            val currentAngle = i * stepRad
            path.lineTo(
                x + radius * cos((currentAngle + 45f).toDouble()).toFloat(),
                y + radius * sin((currentAngle + 45f).toDouble()).toFloat()
            )
            path.lineTo(
                x + internalRadius * cos((currentAngle + halfStep + 45f).toDouble()).toFloat(),
                y + internalRadius * sin((currentAngle + halfStep + 45f).toDouble()).toFloat()
            )
        }
        path.close()
        return path
    }

    /**
     * Triangle (0,0), (width,height), (width,0): the part above the diagonal from top-left to
     * bottom-right.
     */
    private fun createBackgroundPath(): Path {
        return Path().apply {
            moveTo(0f, 0f)
            lineTo(width, height)
            lineTo(width, 0f)
            close()
        }
    }
}
