/*
 * Stateless helpers that turn drawable resources into tinted drawables or map marker bitmaps, and
 * that convert between dp and pixels using the display's densityDpi.
 */
package com.sytarex.a2go.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object ACUtility {
    fun tintDrawable(context: Context, drawable: Int, color: Int): Drawable {
        // The !! throws if the resource id yields no drawable.
        val _drawable = ContextCompat.getDrawable(context, drawable)!!
        val car = DrawableCompat.wrap(_drawable)
        // The tint is applied to the wrapped drawable, and that wrapped drawable is what the
        // method returns.
        DrawableCompat.setTint(car, ContextCompat.getColor(context, color))

        return car
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // Uses densityDpi over 160, so at densityDpi 320, 10 dp becomes 20 px. This is the
        // inverse of pxToDp, apart from rounding.
        val deviceDensity = displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        return Math.round(dp * deviceDensity)
    }

    fun pxToDp(context: Context, px: Float): Float {
        // Divides by densityDpi over 160, so 30 px at 480 dpi gives 10 dp.
        return px / (context.resources.displayMetrics.densityDpi / 160f)
    }

    fun bitmapDescriptorFromVector(
        context: Context,
        vectorResId: Int
    ): BitmapDescriptor? {
        // The result is null only when the resource yields no drawable.
        return ContextCompat.getDrawable(context, vectorResId)?.run {
            // Bounds must be set before drawing, and createBitmap throws if the intrinsic width or
            // height is not positive.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }
}
