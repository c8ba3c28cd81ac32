/*
 * Draws a fixed-size damage marker: a filled outer circle, a smaller inner circle on top, and an
 * optional bold white number. Its size is 20 dp converted to pixels, whatever the parent asks. The
 * number is placed by fixed pixel offsets from the centre.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACUtility

/**
 * Represents the red dot location on the car body picture.
 *
 * Consists of a double circle and a number if one can be assigned.
 *
 */
class ACDamageIndicatorView(context: Context) : View(context) {

	val constantDimension = ACUtility.dpToPx(context, 20)

	/**
	 * Null draws no text. Changing this does not trigger a redraw, so the caller must invalidate
	 * the view.
	 */
	var number: Int? = null

	private val textPaint =
		TextPaint().apply {
			textSize = 32F
			color = Color.WHITE
			typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
		}

	private val outerPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.damage_red_outer) }
	private val innerPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.damage_red_inner) }

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		// The parent's measure specs are overridden, so the marker is always a square of
		// constantDimension pixels.
		setMeasuredDimension(constantDimension, constantDimension)
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val centerX = width / 2F

		val centerY = height / 2F

		// The outer radius is half the width, so it fills the view; the inner circle has half that
		// radius.
		canvas.drawCircle(centerX, centerY, width / 2F, outerPaint)

		canvas.drawCircle(centerX, centerY, width / 4F, innerPaint)

		val numberString: String? = number?.toString()

		if (numberString != null) {
			// The offsets and the 32 px text size are raw pixels and do not scale with density.
			// One digit shifts left by 10, and two or more digits by 18. The baseline is 10 px
			// below the centre.
			val offset = if (numberString.length == 1) 10 else 18
			canvas.drawText(numberString, centerX - offset, height / 2F + 10, textPaint)
		}
	}
}
