/*
 * A read-only step-progress bar whose colour follows `currentStep`. Setting that property
 * recolours the steps, progress, thumb and indicator, then moves the progress to the step.
 * `onDrawSteps` draws each step marker from a bitmap when one exists for its index. Otherwise it
 * fills the marker with the step colour or grey.
 */
package com.sytarex.a2go.delivery.features

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.jaygoo.widget.RangeSeekBar

class ACDeliveryRangeSeekBar(
    context: Context?,
    var attrs: AttributeSet?
) : RangeSeekBar(context, attrs) {

    /**
     * Setting this applies the colour first and the progress second, so the new colours are in
     * place when the progress changes.
     */
    var currentStep = 0
        set(value) {
            field = value
            updateColor()
            setProgress(value.toFloat())
        }

    init {
        disableTouchListener()
    }

    override fun onDrawSteps(canvas: Canvas, paint: Paint) {
        // Integer division, so any remainder is dropped. For example, 300 px over 3 steps places
        // the markers 100 px apart.
        val stepSpan: Int = progressWidth / steps
        val progressDeltaHeight: Float = (stepsHeight - progressHeight) / 2f
        val progressRectF = RectF()

        // Inclusive range: `steps` segments give `steps + 1` markers, each centred on its step
        // position with width `stepsWidth`.
        for (i in 0..steps) {
            val progressDeltaWidth = stepsWidth / 2f
            val left: Float = progressLeft + stepSpan * i - progressDeltaWidth
            val right: Float = left + stepsWidth
            val top = progressTop - progressDeltaHeight
            val bottom: Float = progressBottom + progressDeltaHeight
            progressRectF.set(left, top, right, bottom)
            if (!stepsBitmaps.isEmpty() && stepsBitmaps.size > i) {
                canvas?.drawBitmap(stepsBitmaps[i], null, progressRectF, paint)
            } else {
                // With `currentStep` 2, markers 0 and 1 take the step colour and markers 2 and 3
                // are grey.
                if (i < currentStep) {
                    paint?.color = stepsColor
                    canvas?.drawRoundRect(progressRectF, stepsRadius, stepsRadius, paint)
                } else {
                    paint?.color = ContextCompat.getColor(context, R.color.grey_40)
                    canvas?.drawRoundRect(progressRectF, stepsRadius, stepsRadius, paint)
                }
            }
        }
    }

    private fun updateColor() {
        // Steps 0–3 each have their own colour, and any other value falls back to the delivery
        // colour.
        val color: Int = ContextCompat.getColor(context, when (currentStep) {
            0 -> R.color.yellow
            1 -> R.color.orange
            2 -> R.color.avant_green
            3 -> R.color.grey_80
            else -> R.color.colorDelivery
        })

        setStepsColor(color)
        setProgressColor(color)
        context.getDrawable(leftSeekBar.thumbDrawableId)?.setTint(color)
        // Assigns the id back to itself, which runs the thumb's property setter again after the
        // drawable was tinted.
        leftSeekBar.thumbDrawableId = leftSeekBar.thumbDrawableId
        leftSeekBar.setIndicatorBackgroundColor(color)
    }


    private fun disableTouchListener() {
        // Returning true consumes every touch event, so the user cannot drag the thumb.
        setOnTouchListener { _, _ -> true }
    }
}
