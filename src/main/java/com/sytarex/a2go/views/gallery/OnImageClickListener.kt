/*
 * Callback for a tapped image, given its position and optionally the ImageView that was tapped.
 */
package com.sytarex.a2go.views.gallery

import android.widget.ImageView

interface OnImageClickListener {
    fun onClick(position: Int, imageView: ImageView? = null)
}
