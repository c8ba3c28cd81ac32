/*
 * Draws a circular progress ring: a full background oval, then a foreground arc that starts at the
 * top. Attribute values are read first and the paints are built from them afterwards. onMeasure
 * forces a square size and sizes the drawing rectangle. Changing progress, min or max invalidates
 * the view so onDraw repaints the arc.
 */
package com.sytarex.a2go.main.features.rentFlow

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
 * Requires an AttributeSet, so it is meant to be inflated from layout XML.
 */
class ACReservationProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private lateinit var backgroundPaint: Paint
    private lateinit var foregroundPaint: Paint
    var min: Int = 0 //minimum progress value
        set(value) {
            field = value
            invalidate()
        }
    var progress: Float = 0F //current progress value
        set(value) {
            field = value
            invalidate()
        }
    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    private var strokeWidth = 4f
    private val startAngle = -90
    private var progressColor = Color.DKGRAY
    /**
     * This default applies when the layout does not set the background colour attribute.
     */
    private var bgColor = ContextCompat.getColor(context, R.color.activity_background_light)
    private var rect = RectF()

    init {
        context.apply {
            initStyledAttributes(attrs)
            initPaint()
        }
    }

    /**
     * The sweep is 360 × progress / max, e.g. progress 25 with max 100 gives 90°, a quarter arc
     * from 12 o'clock clockwise.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawOval(rect, backgroundPaint)
        val angle = 360 * progress / max
        canvas.drawArc(rect, startAngle.toFloat(), angle, false, foregroundPaint)
    }

    /**
     * Takes the smaller measured side. For a 200×120 measure with stroke width 4 the view becomes
     * 120×120, and the rect becomes 2..118 so the stroke, centred on the oval, stays inside the
     * bounds.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val min = Math.min(width, height) //view should be a square
        setMeasuredDimension(min, min)
        rect.set(strokeWidth / 2, strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2)
    }

    // Attribute indices within the CircleProgressBar styleable
    private fun initStyledAttributes(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)
        // Each read falls back to the current field value when the attribute is missing.
        strokeWidth = typedArray.getDimension(4, strokeWidth)
        progress = typedArray.getFloat(3, progress)
        progressColor = typedArray.getInt(5, progressColor)
        bgColor = typedArray.getInt(0, bgColor)
        min = typedArray.getInt(2, min)
        max = typedArray.getInt(1, max)
        typedArray.recycle()
    }

    /**
     * Must run after initStyledAttributes, since the paints copy the colours and stroke width at
     * this point and do not update later.
     */
    private fun initPaint() {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
        }
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth

        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = progressColor
        }
        foregroundPaint.style = Paint.Style.STROKE
        foregroundPaint.strokeWidth = strokeWidth
    }
}
