/*
 * Draws a square circular progress indicator. A full background ring is drawn first, and over it
 * an arc that starts at the top and sweeps in proportion to progress within min..max. Stroke
 * width, colors and range are read from CircleProgressBar styled attributes during construction,
 * and the two paints are built from them once. Setting progress, min or max triggers a redraw.
 */
package com.sytarex.a2go.main.features.rentFlow.activeReservation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R

/**
 * Only the AttributeSet constructor exists, so the view is meant to be inflated from XML.
 */
class ACReservationProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Pixel width from cpbStrokeWidth, 4 if the attribute is unset; the paints copy it once in
     * initPaint.
     */
    private var strokeWidth = 4f
    var progress = 0f
        set(value) {
            field = value
            invalidate() // Redraw the view
        }
    var min = 0
        set(value) {
            field = value
            invalidate() // Redraw the view
        }
    var max = 100
        set(value) {
            field = value
            invalidate() // Redraw the view
        }
    /**
     * Android angles run clockwise from 3 o'clock, so -90 puts the start at 12 o'clock.
     */
    private val startAngle: Int = -90 // Start from the top of the circle
    private var progressColor = Color.DKGRAY
    private var bgColor = ContextCompat.getColor(context, R.color.activity_background_light)

    /**
     * lateinit because the paints can only be built after initStyledAttributes has read the colors
     * and width.
     */
    private lateinit var backgroundPaint: Paint
    private lateinit var foregroundPaint: Paint

    private val rect = RectF()

    /**
     * Attributes must be read before initPaint, which uses them.
     */
    init {
        initStyledAttributes(attrs)
        initPaint()
    }

    /**
     * The sweep is 360 × (progress − min) / (max − min), computed in floating point because
     * progress is a Float. For example, progress 30 with min 0 and max 120 gives 90°, a quarter
     * ring from 12 to 3 o'clock.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw the background circle
        canvas.drawOval(rect, backgroundPaint)

        // Calculate the sweep angle based on progress
        val sweepAngle = 360 * (progress - min) / (max - min)

        // Draw the progress arc
        canvas.drawArc(rect, startAngle.toFloat(), sweepAngle, false, foregroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The smaller side wins, so the ring stays circular inside a non-square space.
        val diameter = minOf(width, height)
        setMeasuredDimension(diameter, diameter)

        // Adjust RectF to consider stroke width
        rect.set(
            0f + strokeWidth / 2,
            0f + strokeWidth / 2,
            diameter.toFloat() - strokeWidth / 2,
            diameter.toFloat() - strokeWidth / 2
        )
    }

    private fun initStyledAttributes(attrs: AttributeSet) {
        // Values missing from XML keep the field defaults passed as fallbacks.
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)
        strokeWidth = styledAttributes.getDimension(R.styleable.CircleProgressBar_cpbStrokeWidth, strokeWidth)
        progress = styledAttributes.getFloat(R.styleable.CircleProgressBar_cpbProgress, progress)
        progressColor = styledAttributes.getInt(R.styleable.CircleProgressBar_cpbProgressColor, progressColor)
        bgColor = styledAttributes.getInt(R.styleable.CircleProgressBar_cpbBackgroundColor, bgColor)
        min = styledAttributes.getInt(R.styleable.CircleProgressBar_cpbMin, min)
        max = styledAttributes.getInt(R.styleable.CircleProgressBar_cpbMax, max)
        // The TypedArray must be recycled after reading.
        styledAttributes.recycle()
    }

    private fun initPaint() {
        // STROKE style makes drawOval draw a ring instead of a filled disc.
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
            style = Paint.Style.STROKE
            strokeWidth = this@ACReservationProgressBar.strokeWidth
        }

        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = progressColor
            style = Paint.Style.STROKE
            // The qualifier is needed because inside apply, a bare strokeWidth refers to the
            // Paint's own property.
            strokeWidth = this@ACReservationProgressBar.strokeWidth
        }
    }
}
