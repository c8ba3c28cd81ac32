/*
 * Shrinks and fades pager pages by their distance from a reference position, which is the position
 * passed on the first transformPage call.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.view.View

import androidx.viewpager.widget.ViewPager

class ACPackagePageTransformer : ViewPager.PageTransformer {

    private var pageCenterPosition: Float? = null
    private val minScale = 0.8f
    private val minAlpha = 0.4f

    override fun transformPage(page: View, position: Float) {
        if (pageCenterPosition == null) pageCenterPosition = position
        val theCenterPosition: Float = pageCenterPosition!!

        val absoluteCenterPosition = Math.abs(position - theCenterPosition)

        // A distance of 0.5 gives scale 0.9 and alpha 0.7; from distance 1 onward both stay at
        // their floors of 0.8 and 0.4.
        val scale = Math.max(minScale, 1 - 0.2f * absoluteCenterPosition)
        val alpha = Math.max(minAlpha, 1 - 0.6f * absoluteCenterPosition)

        page.scaleX = scale
        page.scaleY = scale
        page.alpha = alpha
    }
}
