/*
 * Draws a half-transparent dark layer over the camera preview with a see-through hole. The hole is
 * a rounded rectangle for ID cards or an oval for faces. Setting shape triggers a redraw. Each
 * onDraw rebuilds the hole from the view's current size: it is centred vertically and inset by a
 * fixed 100 pixels on each side.
 */
package com.sytarex.a2go.main.features.registrationFlow.addUserDocuments

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R

class ACCameraShapeOverlayView : View {

    enum class Shape { ID_CARD, FACE }

    var shape: Shape = Shape.FACE
    set(value) {
        field = value
        // Without invalidate, a new shape would not appear until something else redrew the view.
        invalidate()
    }

    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.black_transparent_50)
    }
    private val transparentPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.transparent)
        // CLEAR mode erases what lies beneath, so this path punches a hole in the dark background
        // whatever colour the paint has.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val horizontalMargin = 100F

    private val backgroundRect = Rect()
    private val cutOutRect = RectF()
    private val cutOutPath = Path()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Left and top stay 0, so the background always covers the whole view.
        backgroundRect.right = width
        backgroundRect.bottom = height

        cutOutRect.left = horizontalMargin
        cutOutRect.right = width - horizontalMargin

        // Reset so the previous frame's shape is not added to the new one.
        cutOutPath.reset()

        when(shape) {
            Shape.ID_CARD -> {
                // On a 1080×1920 view the hole is 880 wide and 554.4 high, with its top at 682.8.
                val cutoutHeight = cutOutRect.width() * 0.63F // ID card ratio is 85.60 x 53.98
                val topDiff = (height - cutoutHeight) / 2
                cutOutRect.top = topDiff
                cutOutRect.bottom = height - topDiff
                cutOutPath.addRoundRect(cutOutRect, 20F, 20F, Path.Direction.CW)
            }
            Shape.FACE -> {
                // On a 1080×1920 view the oval is 880 wide and 1320 high, with its top at 300.
                val cutoutHeight = cutOutRect.width() * 1.5F
                val topDiff = (height - cutoutHeight) / 2
                cutOutRect.top = topDiff
                cutOutRect.bottom = height - topDiff
                cutOutPath.addOval(cutOutRect, Path.Direction.CW)
            }
        }

        // The background must be drawn first so the clearing path has pixels to erase.
        canvas.drawRect(backgroundRect, backgroundPaint)
        canvas.drawPath(cutOutPath, transparentPaint)

    }
}
