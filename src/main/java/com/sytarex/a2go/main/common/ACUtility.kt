/*
 * Helpers for drawables and screen sizes: tinting a drawable resource, converting between dp and
 * px, and drawing a vector drawable into a bitmap for a Google Maps marker.
 */
package com.sytarex.a2go.main.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object ACUtility {

    /**
     * Both drawable and color are resource ids. The drawable must exist, since the !! throws
     * otherwise, and the tint is applied to the wrapped drawable that is returned.
     */
    fun tintDrawable(context: Context, drawable: Int, color: Int) : Drawable {
        val d = ContextCompat.getDrawable(context, drawable)
        val wrappedDrawable : Drawable = DrawableCompat.wrap(d!!)
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, color))
        return wrappedDrawable
    }

    fun dpToPx(context: Context, dp: Int) : Int {
        // 160 dpi is the baseline density. This scales by densityDpi, as pxToDp does, so the two
        // are inverses apart from rounding. Example: densityDpi 320 turns 10 dp into 20 px.
        val screenOriginalDensity = 160f
        return Math.round(dp * (context.resources.displayMetrics.densityDpi / screenOriginalDensity))
    }

    /**
     * Divides by the same densityDpi/160 factor that dpToPx multiplies by, but keeps the
     * fractional result: at 320 dpi, 25 px gives 12.5 dp.
     */
    fun pxToDp(context: Context, px: Float): Float {
        return px / (context.resources.displayMetrics.densityDpi / 160f)
    }

    /**
     * Returns null when the resource can't be loaded. The drawable is drawn at its intrinsic size,
     * which must be positive for createBitmap, and the ARGB_8888 bitmap keeps transparency around
     * the icon.
     */
    fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
        val vectorDrawable =
            ContextCompat.getDrawable(context, vectorResId)
        return if (vectorDrawable != null) {
            vectorDrawable.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight
            )
            val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        } else null
    }

}
