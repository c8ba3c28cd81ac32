/*
 * Draws a small round damage marker: a circle filling the view with a smaller inner circle on top,
 * optionally labelled with a number in bold white text. Its size is fixed to constantDimension on
 * both axes, whatever the parent asks for. The schematic view uses the same value to center the
 * marker on a point.
 */
package com.sytarex.a2go.main.features.rentFlow.damageReport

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

class ACDamageIndicatorView(context: Context) : View(context) {
    private var textPaint: TextPaint
    private val outerPaint: Paint
    private val innerPaint: Paint

    val constantDimension = ACUtility.dpToPx(context, 20)

    var number: Int? = null

    init {
        textPaint = TextPaint().apply {
            textSize = 32f
            color = Color.WHITE
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        outerPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.damage_red_outer) }
        innerPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.damage_red_inner) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This overrides the size the superclass just measured, so the marker stays square.
        setMeasuredDimension(constantDimension, constantDimension)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // outer circle
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, outerPaint)

        // inner circle
        canvas.drawCircle(width / 2f, height / 2f, width / 4f, innerPaint)

        number?.let {
            var label: String = it.toString()
            // The text is shifted left so it sits near the center: one digit moves 10 px, and two
            // or more digits move 18 px.
            var paddingToCenter = when (label.length) {
                1 -> 10
                else -> 18
            }
            canvas.drawText(label, width / 2f - paddingToCenter, (height / 2f) + 10, textPaint)
        }
    }
}
