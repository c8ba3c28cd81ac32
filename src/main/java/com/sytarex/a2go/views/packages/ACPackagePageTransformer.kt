/*
 * Scales and fades ViewPager pages by their distance from the first position seen. For example, a
 * distance of 1 gives scale 0.8 and alpha 0.4.
 */
package com.sytarex.a2go.views.packages

import android.view.View
import androidx.viewpager.widget.ViewPager

class ACPackagePageTransformer : ViewPager.PageTransformer {
    private var pageCenterPosition: Float? = null
    private val minScale = 0.8f
    private val minAlpha = 0.4f

    override fun transformPage(page: View, position: Float) {
        // Fixed on the first call and kept for this transformer's whole life.
        if (pageCenterPosition == null) {
            pageCenterPosition = position
        }

        val diff = Math.abs(position - pageCenterPosition!!)
        // Half a page away gives scale 0.9 and alpha 0.7; the floors apply from one page on.
        val scale = Math.max(minScale, 1 - diff * 0.2f)
        val alpha = Math.max(minAlpha, 1 - diff * 0.6f)

        with(page) {
            scaleX = scale
            scaleY = scale
            this.alpha = alpha
        }
    }
}
