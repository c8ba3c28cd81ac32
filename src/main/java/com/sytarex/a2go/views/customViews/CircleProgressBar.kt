/*
 * Draws a circular progress ring: a full stroked oval as the track, with a stroked arc over it
 * whose sweep is proportional to progress. XML attributes are read once in init, before the paints
 * are built, so stroke width and colours come from the layout. Changing min, max or progress
 * triggers a redraw. onMeasure keeps the view square and sizes the drawing rectangle that onDraw
 * uses.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R

class CircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private lateinit var backgroundPaint: Paint
    private lateinit var foregroundPaint: Paint
    private lateinit var rect: RectF
    /**
     * Default stroke width in pixels; used only when the XML does not supply cpbStrokeWidth.
     */
    private var strokeWidth = 4f

    var min: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * -90 degrees puts the arc's start at 12 o'clock, and it sweeps clockwise from there.
     */
    private val startAngle = -90

    private var progressColor = Color.DKGRAY
    private var bgColor = ContextCompat.getColor(context, R.color.activity_background_light)

    init {
        // Created before the attributes are read so it exists for every later onMeasure call.
        rect = RectF()

        initStyledAttributes(attrs)
        // Must run after initStyledAttributes, or the paints would keep the default width and
        // colours instead of the XML values.
        initPaint()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawOval(rect, backgroundPaint)
        // Sweep is progress as a fraction of max, scaled to a full turn: progress 25 with max 100
        // gives 90 degrees, a quarter ring ending at 3 o'clock.
        val angle = 360 * progress / max

        canvas.drawArc(rect, startAngle.toFloat(), angle, false, foregroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The smaller side wins, so a 200x120 space measures as 120x120 and the ring stays
        // circular.
        val min = Math.min(width, height)
        setMeasuredDimension(min, min)
        // Inset by half the stroke on every side because strokes are centred on the path; with
        // strokeWidth 4 and size 120 the oval spans 2..118, so the edge is not clipped.
        rect.set(0f + strokeWidth / 2, 0f + strokeWidth / 2, min.toFloat() - strokeWidth / 2, min.toFloat() - strokeWidth / 2)
    }

    /**
     * Init our XML attributes
     */
    private fun initStyledAttributes(attrs: AttributeSet) {
        val stylable = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressBar, 0, 0)

        strokeWidth = stylable.getDimension(R.styleable.CircleProgressBar_cpbStrokeWidth, strokeWidth)
        progress = stylable.getFloat(R.styleable.CircleProgressBar_cpbProgress, progress)
        progressColor = stylable.getInt(R.styleable.CircleProgressBar_cpbProgressColor, progressColor)
        bgColor = stylable.getInt(R.styleable.CircleProgressBar_cpbBackgroundColor, bgColor)
        min = stylable.getInt(R.styleable.CircleProgressBar_cpbMin, min)
        max = stylable.getInt(R.styleable.CircleProgressBar_cpbMax, max)
        // The TypedArray must be released once the values have been copied out.
        stylable.recycle()
    }

    private fun initPaint() {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint.color = bgColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth

        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        foregroundPaint.color = progressColor
        foregroundPaint.style = Paint.Style.STROKE
        foregroundPaint.strokeWidth = strokeWidth
    }
}
