/*
 * Draws a row of semi-transparent white dots along the top of the view. The dot count follows from
 * the width, and the gap is then widened so the dots spread over the whole width.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import kotlin.math.floor

class DashedLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    private var paint: Paint
    private val dotRadius = 4f
    private val dotGap = 16f

    init {
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.style = Paint.Style.FILL
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.color = ContextCompat.getColor(context, R.color.white_transparent_50)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: a width of 200 gives floor(196 / 20) = 9, then a gap of (200 - 4 * 10) / 9 ≈
        // 17.8. The loop draws 8 dots, starting at x ≈ 25.8.
        val count = floor(((measuredWidth - dotRadius) / (dotRadius + dotGap))).toInt()
        // This local gap hides the 16f field. When count is 0, the loop below draws nothing.
        val dotGap = (measuredWidth - (dotRadius * (count + 1))) / count

        for (i in 1 until count) {
            val x = dotRadius + i * (dotGap + dotRadius)
            // The dot centre sits dotRadius from the top, so the view needs a height of at least
            // twice the radius.
            canvas.drawCircle(x, dotRadius, dotRadius, paint)
        }
    }
}
