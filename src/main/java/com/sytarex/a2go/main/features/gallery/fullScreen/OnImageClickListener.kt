/*
 * Callback for an image tap, passing its position and, optionally, the view.
 */
package com.sytarex.a2go.main.features.gallery.fullScreen

import android.widget.ImageView

interface OnImageClickListener {
   fun onClick(
      position: Int,
      imageView: ImageView? = null
   )
}
