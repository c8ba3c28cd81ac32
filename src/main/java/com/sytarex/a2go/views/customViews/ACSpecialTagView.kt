/*
 * Draws a diagonal corner ribbon in a square view. The canvas is rotated 45 degrees about the
 * top-left corner, a band is filled with the tag colour, and the text is drawn on it as a bitmap
 * taken from a TextView that is never attached to a window. Styled attributes read in init set the
 * colours and text size before the lazy paint and the TextView are first built. Setting text
 * discards the cached TextView, so the next onDraw rebuilds it through prepareTextViewIfNecessary.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R

class ACSpecialTagView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    
    var text: String? = null
        set(value) {
            field = value
            // Drop the cached TextView so that the next onDraw builds a new one that carries the
            // new text.
            textView = null
            invalidate()
        }
    
    @ColorInt
    private var tagColor = ContextCompat.getColor(context, R.color.black)
    
    @ColorInt
    private var textColor = ContextCompat.getColor(context, R.color.white)
    private var textSize = 12f
    private var textView: TextView? = null
    private val bgRect: RectF
    private val textRect: Rect
    /**
     * Lazy, so it picks up tagColor as initStyledAttributes left it. onDraw still resets the
     * colour on every draw, because setBackgroundColor can change tagColor later.
     */
    private val backgroundPaint by lazy {
        Paint().apply {
            color = tagColor
            isAntiAlias = true
        }
    }
    
    init {
        initStyledAttributes(attrs)
        
        bgRect = RectF()
        textRect = Rect()
    }
    
    /**
     * Forces a square using the smaller of the two default sizes. For example, 200x120 becomes
     * 120x120, which keeps the 45 degree band symmetric.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    
        val desiredWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val desiredHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        
        val minSize = minOf(desiredWidth, desiredHeight)
        setMeasuredDimension(minSize, minSize)
    }
    
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        
        // For a 90x90 view, bgRect is (-45, -30, 135, 0): 180 wide and 30 tall, lying just above
        // the top edge before rotation, so rotating it about the origin lays it across the corner.
        val halfWidth = width / 2f
        bgRect.set(-halfWidth, -height / 3f, width + halfWidth, 0f)
        
        prepareTextViewIfNecessary()
    
        // The TextView is measured at half the band width (90 of 180 in the example) so that its
        // text is centred in the visible part of the ribbon.
        val widthSpec = MeasureSpec.makeMeasureSpec(bgRect.width().toInt() / 2, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(bgRect.height().toInt(), MeasureSpec.EXACTLY)
        textView?.measure(widthSpec, heightSpec)
        
        // In the example, l = -45 + 60 = 15, which gives a text rect of (15, -30, 135, 0).
        val l = bgRect.left.toInt() + bgRect.width().toInt() / 3
        val t = bgRect.top.toInt()
        val r = bgRect.right.toInt()
        val b = bgRect.bottom.toInt()
        textRect.set(l, t, r, b)
        textView?.layout(l, t, r, b)
        
        textView?.isDrawingCacheEnabled = true
        textView?.buildDrawingCache()
    
        canvas?.save()
        canvas?.rotate(45f)
        backgroundPaint.color = tagColor
        canvas?.drawRect(bgRect, backgroundPaint)
        // The `!!` holds because prepareTextViewIfNecessary has just ensured textView is set. The
        // drawing cache must be built before this line and disabled only after it.
        canvas?.drawBitmap(textView!!.drawingCache, null, textRect, textView?.paint)
        canvas?.restore()
        
        textView?.isDrawingCacheEnabled = false
    }
    
    override fun setBackgroundColor(@ColorInt color: Int) {
        tagColor = color
        invalidate()
    }
    
    /**
     * Attributes are read by position (0 colour, 1 text colour, 2 size), so these indexes must
     * follow the attribute order of the ACSpecialTagView styleable. Defaults are kept when an
     * attribute is missing.
     */
    private fun initStyledAttributes(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ACSpecialTagView,
            0, 0
        )
        typedArray?.run {
            tagColor = getColor(0, tagColor)
            textColor = getColor(1, textColor)
            textSize = getFloat(2, textSize)
            recycle()
        }
    }
    
    /**
     * textColor and textSize are applied only here, so a new value takes effect only once text is
     * set again.
     */
    private fun prepareTextViewIfNecessary() {
        if (textView != null) {
            return
        }
        textView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(textColor)
            this.textSize = this@ACSpecialTagView.textSize
            this.text = this@ACSpecialTagView.text
        }
    }
}
