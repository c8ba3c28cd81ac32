/*
 * Draws one dot view per page in a LinearLayout and keeps the dot for the current pager page
 * selected, mapping an unbounded page position back onto pageCount dots. pageCount must be set
 * before show, which registers this listener on the pager, rebuilds the dots and selects
 * initialPage. cleanup detaches the listeners again.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

class ACInfiniteViewPagerIndicator(
    private val container: LinearLayout,
    private val viewPager: ViewPager,
    private var drawable: Int
) : ViewPager.OnPageChangeListener {

    private val defaultSizeInDp = 12
    private val defaultSpacingInDp = 12
    private var size = 0
    private var spacing = 0
    private var initialPage = 0

    /**
     * Must be positive before show runs, or no dots are built and the listener is never
     * registered.
     */
    var pageCount = 0

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * The modulo maps looping positions onto dots: pageCount 3 and position 7 select dot 1.
     */
    override fun onPageSelected(position: Int) {
        setIndicatorAsSelected(position % pageCount)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    fun show() {
        initIndicators()
        setIndicatorAsSelected(initialPage)
    }

    /**
     * Removes every page-change listener on the pager, including ones added elsewhere.
     */
    fun cleanup() {
        viewPager.clearOnPageChangeListeners()
    }

    private fun initIndicators() {
        if (pageCount <= 0) return

        viewPager.addOnPageChangeListener(this)
        val resources = container.context.resources
        // Clearing first keeps repeated show calls from stacking extra dots.
        container.removeAllViews()

        for (i in 0 until pageCount) {
            val imageView = View(container.context)
            // Density is kept fractional, so 1.5 with a 12dp default gives 18px.
            val density = resources.displayMetrics.density
            val dimen: Int = if (size != 0) resources.getDimensionPixelSize(size) else (defaultSizeInDp * density).toInt()
            val spacing: Int = if (spacing != 0) resources.getDimensionPixelSize(spacing) else (defaultSpacingInDp * density).toInt()
            val layoutParams = LinearLayout.LayoutParams(dimen, dimen)
            val margin = if (i == 0) 0 else spacing
            layoutParams.setMargins(margin, 0, 0, 0)
            imageView.layoutParams = layoutParams
            imageView.setBackgroundResource(drawable)
            imageView.isSelected = i == 0
            container.addView(imageView)
        }
    }

    private fun setIndicatorAsSelected(index: Int) {
        for (i in 0 until container.childCount) {
            container.getChildAt(i).isSelected = i == index
        }
    }
}
