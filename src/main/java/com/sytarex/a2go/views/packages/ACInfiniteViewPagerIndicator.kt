/*
 * Draws one dot per page into a LinearLayout and keeps the dot for the current ViewPager page
 * selected. Page positions wrap modulo pageCount, so an endlessly looping pager maps onto a finite
 * row of dots. pageCount must be set before show, which registers this listener, rebuilds the dots
 * and selects initialPage. cleanup removes every page-change listener from the pager, not just
 * this one.
 */
package com.sytarex.a2go.views.packages

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

class ACInfiniteViewPagerIndicator(
    private val container: LinearLayout,
    private val viewPager: ViewPager,
    private var drawable: Int
) : ViewPager.OnPageChangeListener {

    var pageCount = 0

    // CONFIGURATION VARIABLES:
    private var initialPage: Int = 0
    private val defaultSizeInDp = 12
    private var size = 0
    private val defaultSpacingInDp = 12
    private var spacing = 0

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // intentionally left blank
    }

    /**
     * Maps a raw pager position onto a dot, e.g. position 7 with 3 pages selects dot 1.
     */
    override fun onPageSelected(position: Int) = setIndicatorAsSelected(position % pageCount)
    override fun onPageScrollStateChanged(state: Int) {
        // intentionally left blank
    }

    fun show() {
        initIndicators()
        setIndicatorAsSelected(initialPage)
    }

    fun cleanup() {
        viewPager.clearOnPageChangeListeners()
    }

    private fun initIndicators() {
        // With no pages, nothing is drawn and the listener is never registered, so onPageSelected
        // cannot divide by zero.
        if (pageCount <= 0) {
            return
        }

        viewPager.addOnPageChangeListener(this)

        val resources = container.context.resources
        // Clearing first makes each show rebuild the row instead of appending to it.
        container.removeAllViews()

        var i = 0
        // The bound is reread from pageCount after every dot.
        var j = pageCount
        while (i < j) {
            val indicator = View(container.context)
            // Density is kept fractional, e.g. 2.75 with the 12dp default gives 33px.
            val d = resources.displayMetrics.density
            // size and spacing are dimension resource ids when nonzero; otherwise the dp defaults
            // are scaled by density and truncated.
            val size = if (size != 0) resources.getDimensionPixelSize(size) else (d * defaultSizeInDp).toInt()
            val spacing =
                if (spacing != 0) resources.getDimensionPixelSize(spacing) else (d * defaultSpacingInDp).toInt()
            val layoutParams = LinearLayout.LayoutParams(size, size)
            // Only dots after the first get a left margin, so spacing falls between dots and not
            // before the row.
            layoutParams.setMargins(if (i != 0) spacing else 0, 0, 0, 0)
            indicator.layoutParams = layoutParams
            indicator.setBackgroundResource(drawable)
            indicator.isSelected = i == 0
            container.addView(indicator)
            i++
            j = pageCount
        }
    }

    private fun setIndicatorAsSelected(index: Int) {
        val indicatorsCount = container.childCount
        // An index outside 0 until childCount leaves every dot deselected.
        if (indicatorsCount <= 0) {
            return
        }

        for (i in 0 until indicatorsCount)
            container.getChildAt(i).isSelected = i == index
    }
}
