/*
 * Draws a square tag with a coloured band turned 45 degrees and text inside the band. The text is
 * drawn by an off-screen TextView that is built lazily, laid out inside the band, and copied onto
 * the canvas from its drawing cache. Colours and text size come from XML attributes at
 * construction. Changing text or background colour only invalidates; the next onDraw applies the
 * change.
 */
package com.sytarex.a2go.main.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R

class ACSpecialTagView constructor(context: Context, attrs: AttributeSet) : View(context, attrs)
{
    private val bgRect = RectF()
    private val textRect = Rect()

    /**
     * These defaults are used when the XML does not set the matching attribute.
     */
    private var tagColor: Int = ContextCompat.getColor(context, R.color.black)
    private var textColor: Int = ContextCompat.getColor(context, R.color.white)
    private var textSize: Float = 12f
    /**
     * Created once. Its colour is set again on every draw, so later setBackgroundColor calls take
     * effect.
     */
    private val backgroundPaint: Paint by lazy {
        val paint = Paint()
        paint.color = tagColor
        paint.isAntiAlias = true
        return@lazy paint
    }

    private var textView: TextView? = null
    var text: String? = null
        set(value)
        {
            field = value
            // Dropping the TextView makes the next draw rebuild it with the new text, colour and
            // size.
            textView = null
            invalidate()
        }

    init
    {
        initStyledAttributes(attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w: Int = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val h: Int = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // Forces a square of the smaller side. For example, 200x120 is measured as 120x120.
        val dim = minOf(w, h)
        setMeasuredDimension(dim, dim)
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        val halfWidth = width / 2f
        // For a 120x120 view the band runs from (-60,-40) to (180,0), so it is 240 wide and 40
        // tall, lying just above the top edge before rotation.
        bgRect.set(-halfWidth, -(height/3f),width + halfWidth, 0f)
        prepareTextViewIfNecessary()

        textView?.apply {
            // With those numbers the text is measured at 120x40. Layout then places it from x=20
            // (-60 + 240/3) to 180, and from y=-40 to 0.
            val tagTextSpecWidth = MeasureSpec.makeMeasureSpec(bgRect.width().toInt() / 2, MeasureSpec.EXACTLY)
            val tagTextSpecHeight = MeasureSpec.makeMeasureSpec(bgRect.height().toInt(), MeasureSpec.EXACTLY)
            measure(tagTextSpecWidth, tagTextSpecHeight)
            val left: Int = bgRect.left.toInt() + bgRect.width().toInt() / 3
            val top: Int = bgRect.top.toInt()
            val right: Int = bgRect.right.toInt()
            val bottom: Int = bgRect.bottom.toInt()
            textRect.set(left, top, right, bottom)
            layout(left, top, right, bottom)
            isDrawingCacheEnabled = true
            buildDrawingCache()
        }

        canvas.save()
        // Rotates about the view's top-left corner, so the band's lower edge runs along the
        // diagonal from that corner.
        canvas.rotate(45f)
        backgroundPaint.color = tagColor
        canvas.drawRect(bgRect, backgroundPaint)
        // The cached bitmap is scaled into textRect on the rotated canvas, so the text follows the
        // band's angle.
        canvas.drawBitmap(textView!!.drawingCache, null, textRect, textView?.paint)
        canvas.restore()
        textView?.isDrawingCacheEnabled = false
    }

    override fun setBackgroundColor(color: Int)
    {
        tagColor = color
        invalidate()
    }

    private fun initStyledAttributes(attrs: AttributeSet)
    {
        // Missing attributes keep the current values. The typed array is recycled after reading.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ACSpecialTagView, 0, 0).apply {
            tagColor = getColor(R.styleable.ACSpecialTagView_tagColor, tagColor)
            textColor = getColor(R.styleable.ACSpecialTagView_tagTextColor, textColor)
            textSize = getFloat(R.styleable.ACSpecialTagView_tagTextSize, textSize)
            recycle()
        }
    }

    private fun prepareTextViewIfNecessary()
    {
        if (textView == null)
        {
            textView = TextView(context).apply {
                setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                setTextColor(textColor)
                setTextSize(this@ACSpecialTagView.textSize)
                text = this@ACSpecialTagView.text
            }
        }
    }
}
