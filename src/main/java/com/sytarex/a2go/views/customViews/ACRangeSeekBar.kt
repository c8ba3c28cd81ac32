/*
 * Extends the library's RangeSeekBar as a display-only step indicator: touches are swallowed, and
 * the position is set only through currentStep. Assigning currentStep picks a colour for that step
 * and applies it to the steps, the progress and the left thumb, then moves the progress to the
 * step. onDrawSteps replaces the library's marker drawing so that markers before the current step
 * are coloured and the rest grey.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.jaygoo.widget.RangeSeekBar

class ACRangeSeekBar(context: Context?, var attrs: AttributeSet?) :
    RangeSeekBar(context, attrs) {

    init {
        disableTouchListener()
    }

    /**
     * The initial 0 is stored without running the setter, so the colours and progress keep the
     * parent's defaults until currentStep is first assigned.
     */
    var currentStep = 0
        set(value) {
            field = value
            updateColor()
            setProgress(currentStep.toFloat())
        }

    override fun onDrawSteps(canvas: Canvas, paint: Paint) {
        // Markers are drawn for 0 through steps inclusive, so steps + 1 markers span the bar from
        // end to end.
        val perWidth = progressWidth / steps
        // Extra height on each side so the step markers stand out from the progress bar
        val extraHeight = (stepsHeight - progressHeight) / 2f
        val rectF = RectF()
        var i = 0
        while (i <= steps) {
            // Subtracting half the marker width centres each marker on its step position.
            val leftX: Float = progressLeft + i * perWidth - stepsWidth / 2f
            // Kotlin's indexed-assignment syntax calls RectF.set(left, top, right, bottom), with
            // the assigned value as bottom.
            rectF[leftX, progressTop - extraHeight, leftX + stepsWidth] = progressBottom + extraHeight
            // A bitmap for a given index takes precedence over the coloured marker.
            if (stepsBitmaps.isNotEmpty() && stepsBitmaps.size > i) {
                canvas.drawBitmap(stepsBitmaps[i] as Bitmap, null, rectF, paint)
            } else {
                // With currentStep 2, markers 0 and 1 get the step colour, and marker 2 onward is
                // grey.
                if (i < currentStep)  {
                    paint.color = stepsColor
                    canvas.drawRoundRect(rectF, stepsRadius, stepsRadius, paint)
                } else {
                    paint.color = ContextCompat.getColor(context, R.color.grey_40)
                    canvas.drawRoundRect(rectF, stepsRadius, stepsRadius, paint)
                }
            }
            i++
        }
    }

    private fun updateColor() {
        // Steps 0 to 3 each have their own colour, and any other value falls back to
        // colorDelivery.
        val color = ContextCompat.getColor(context, when (currentStep) {
            0 -> R.color.yellow
            1 -> R.color.orange
            2 -> R.color.avant_green
            3 -> R.color.grey_80
            else -> R.color.colorDelivery
        })
        setStepsColor(color)
        setProgressColor(color)
        context.getDrawable(getLeftSeekBar().thumbDrawableId)?.setTint(color)
        // Reassigns the same drawable id so that the thumb reloads its drawable after tinting.
        getLeftSeekBar().setThumbDrawableId(getLeftSeekBar().thumbDrawableId)
        getLeftSeekBar().setIndicatorBackgroundColor(color)
    }

    private fun disableTouchListener() {
        // Returning true consumes every touch event before the bar's own handling, so the user
        // cannot drag it.
        setOnTouchListener  { view: View, event: MotionEvent ->
            true
        }
    }
}
