/*
 * Hosts an image ViewPager whose image pager adapter is created at inflation, and can advance its
 * pages automatically. Setting imageResources or onImageClickListener forwards the value to that
 * adapter. autoSwipeImages starts a handler loop that moves one page every 5000 ms and wraps back
 * to the first page. While the loop is on, onPageSelected pushes the next step back, and detaching
 * from the window removes the pending step.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACImageResource
import com.sytarex.a2go.views.adapters.ACImagePagerAdapter
import com.sytarex.a2go.views.gallery.OnImageClickListener

class ACGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    /**
     * Interval between automatic page moves, in milliseconds.
     */
    private val milliseconds: Long = 5000
    private var autoSwipeImages = false
    private var handlerImageSwipe: Handler? = null

    var imageResources: List<ACImageResource>? = null
        set(value) {
            // A null list is ignored, so the adapter keeps its previous images.
            if (value != null) {
                field = value
                (findViewById<ViewPager>(R.id.imageViewPager).adapter as ACImagePagerAdapter).setImages(value)
            }
        }

    var onImageClickListener: OnImageClickListener? = null
        set(value) {
            field = value
            (findViewById<ViewPager>(R.id.imageViewPager).adapter as ACImagePagerAdapter).setOnImageClickListener(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_gallery, this, true)
        findViewById<ViewPager>(R.id.imageViewPager)?.adapter = ACImagePagerAdapter()
        findViewById<ViewPager>(R.id.imageViewPager)?.addOnPageChangeListener(this)
    }

    private var runnable: Runnable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        runnable?.let { r -> handlerImageSwipe?.removeCallbacks(r) }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // A manual page change delays the next automatic swipe
    override fun onPageSelected(position: Int) {
        if (autoSwipeImages) {
            runnable?.let { r ->
                handlerImageSwipe?.removeCallbacks(r)
                // 10000 ms is twice the normal 5000 ms step.
                handlerImageSwipe?.postDelayed(r, 10000)
            }
        }
    }

    fun autoSwipeImages() {
        // The count is read once here, so images set afterwards do not change where the loop
        // wraps.
        val itemCount = findViewById<ViewPager>(R.id.imageViewPager).adapter?.count ?: 0
        if (itemCount == 0) {
            return
        }

        autoSwipeImages = true
        // Removing the old runnable first keeps repeated calls from running two loops.
        runnable?.let { r -> handlerImageSwipe?.removeCallbacks(r) }
        handlerImageSwipe = Handler()
        runnable = object : Runnable  {
            override fun run() {
                val imageViewPager = findViewById<ViewPager>(R.id.imageViewPager)
                // With 3 images the pages go 0, 1, 2, then back to 0.
                if (imageViewPager.currentItem == itemCount - 1) {
                    imageViewPager.setCurrentItem(0, true)
                } else {
                    imageViewPager.setCurrentItem(imageViewPager.currentItem + 1, true)
                }
                handlerImageSwipe?.postDelayed(this, milliseconds)
            }
        }
        runnable?.let { r -> handlerImageSwipe?.postDelayed(r, milliseconds) }
    }
}
