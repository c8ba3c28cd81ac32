/*
 * Shows images in a ViewPager and can advance it on a timer. init gives the pager an
 * ACImagePagerAdapter, and both setters cast the adapter back to push the image list and click
 * listener into it. autoSwipeImages() starts a Handler loop that steps one page forward every 5000
 * ms, wrapping to the first page; onPageSelected postpones the next step and onDetachedFromWindow
 * cancels it.
 */
package com.sytarex.a2go.main.features.gallery.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.databinding.LayoutGalleryBinding
import com.sytarex.a2go.main.data.models.ACImageResource
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener

class ACGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener{
    private val binding: LayoutGalleryBinding = LayoutGalleryBinding.inflate(LayoutInflater.from(context), this, true)
    private var autoSwipeImages: Boolean = false
    private var handlerImageSwipe: Handler? = null
    private val milliseconds: Long = 5000
    private var runnable: Runnable? = null

    init {
        binding.imageViewPager.adapter = ACImagePagerAdapter()
        binding.imageViewPager.addOnPageChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (runnable != null) handlerImageSwipe?.removeCallbacks(runnable!!)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (autoSwipeImages) {
            if (runnable != null) {
                // After a page change, wait longer before the next automatic swipe
                handlerImageSwipe?.removeCallbacks(runnable!!)
                handlerImageSwipe?.postDelayed(runnable!!, milliseconds * 2)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    var onImageClickListener: OnImageClickListener? = null
        set(value) {
            field = value
            val adapter = binding.imageViewPager.adapter as ACImagePagerAdapter
            adapter.onImageClickListener = field
        }

    var imageResources: List<ACImageResource>? = null
        set(value) {
            // A null list is ignored, so the previous images stay in the adapter.
            if (value == null) return
            field = value
            val adapter = binding.imageViewPager.adapter as ACImagePagerAdapter
            adapter.images = value
        }

    fun autoSwipeImages() {
        val adapter = binding.imageViewPager.adapter
        // Count is read once here and the runnable wraps using this value, so with count 3 the
        // pages go 0, 1, 2, 0.
        val count = adapter?.count  ?: 0
        // With no countable images nothing is scheduled, so this has to be called after
        // imageResources is set.
        if (count == 0) return
        autoSwipeImages = true
        // Clears any earlier runnable so repeated calls do not leave two timers posting.
        if (runnable != null) handlerImageSwipe?.removeCallbacks(runnable!!)
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the main thread.
        handlerImageSwipe = Handler()
        runnable = object: Runnable {
            override fun run() {
                if (binding.imageViewPager.currentItem == count - 1) {
                    binding.imageViewPager.setCurrentItem(0, true)
                } else {
                    binding.imageViewPager.setCurrentItem(binding.imageViewPager.currentItem + 1, true)
                }
                handlerImageSwipe?.postDelayed(this, milliseconds)
            }
        }
        handlerImageSwipe?.postDelayed(runnable!!, milliseconds)
    }


}
