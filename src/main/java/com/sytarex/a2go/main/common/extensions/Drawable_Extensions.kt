/*
 * Applies a colour tint to a drawable, with separate paths for older and newer Android versions.
 */
package com.sytarex.a2go.main.common.extensions

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt

fun Drawable.setColorFilterWithCompatibility(@ColorInt color:Int, mode: PorterDuff.Mode){
    // From API 29 the blend mode is always SRC_ATOP, and the `mode` argument is ignored. Only
    // older versions use `mode`.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    else
        setColorFilter(color, mode)
}
