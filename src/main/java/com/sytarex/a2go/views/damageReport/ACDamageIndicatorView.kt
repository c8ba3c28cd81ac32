/*
 * Draws a fixed-size damage marker: two concentric circles and, when number is set, that number in
 * bold white near the centre. Measurement ignores the parent's specs, so every marker is a square
 * of constantDimension pixels. The schematic view relies on this size to centre a marker on a
 * point.
 */
package com.sytarex.a2go.views.damageReport

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACUtility

class ACDamageIndicatorView(context: Context) : View(context) {

    var number: Int? = null

    val constantDimension = ACUtility.dpToPx(context, 20)

    private val textPaint = TextPaint().apply {
        textSize = 32f
        color = Color.WHITE
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    private val outerPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.damage_red_outer)

    }

    private val innerPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.damage_red_inner)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both sides always come out as constantDimension, whatever the specs allow.
        setMeasuredDimension(constantDimension, constantDimension)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, outerPaint)
        // The outer radius is half the width and the inner radius a quarter of it, so a 60 px view
        // gets 30 px and 15 px.
        canvas?.drawCircle(width / 2f, height / 2f, width / 4f, innerPaint)

        number?.let {
            val number = it.toString()
            // Text placement uses fixed pixel offsets. A one-digit number starts 10 px left of
            // centre, while 12 starts 18 px left of it. The baseline sits 10 px below centre.
            val offset = if (number.length == 1) 10 else 18
            val numberY = height / 2f + 10
            val numberX = width / 2f - offset
            canvas?.drawText(number, numberX, numberY, textPaint)
        }
    }
}
