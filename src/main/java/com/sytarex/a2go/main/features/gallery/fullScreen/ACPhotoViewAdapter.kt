/*
 * Supplies ViewPager pages, each an inflated zoomable image view that loads one URL with Glide. It
 * shows a spinning progress drawable while the image loads and a fallback image on error. Each
 * page's root view is also its key object, so identity comparison and plain removal are enough to
 * manage pages. Taps on any page go to the shared listener, and a matrix-change listener lets the
 * pager take edge swipes only while the image sits at about scale 1.
 */
package com.sytarex.a2go.main.features.gallery.fullScreen

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager.widget.PagerAdapter
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemGalleryImageBinding
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.bumptech.glide.Glide
import kotlin.math.abs

class ACPhotoViewAdapter(
    private val images: List<String>,
    var listener: View.OnClickListener
) : PagerAdapter() {

    /**
     * instantiateItem returns the root view itself, so identity marks a match.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getCount(): Int = images.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mInflater =
            container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The page is inflated without a parent and attached to the container further below.
        val binding = ItemGalleryImageBinding.inflate(mInflater)
        val image = images[position]
        val customGlidePlaceholder = createCustomGlidePlaceholder(container, binding)
        loadImage(container, image, customGlidePlaceholder, binding)

        // Let the pager take edge swipes only while the image is not zoomed
        binding.fullScreenImageView.setOnMatrixChangeListener {
            // For example, a scale of 1.005 allows the pager to intercept, while 1.5 keeps edge
            // drags inside the zoomed image.
            val allowParentInterceptEvent = isScaleApproximate(binding.fullScreenImageView.scale)
            binding.fullScreenImageView.setAllowParentInterceptOnEdge(allowParentInterceptEvent)
        }

        binding.fullScreenImageView.setOnClickListener(listener)

        container.addView(binding.root, 0)
        // The same root view doubles as the key object checked by isViewFromObject and removed by
        // destroyItem.
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun loadImage(
        container: ViewGroup,
        image: String, customGlidePlaceholder: CircularProgressDrawable, binding: ItemGalleryImageBinding
    ) {
        Glide.with(container.context).load(image)
            .placeholder(customGlidePlaceholder)
            .error(R.drawable.no_image_placeholder)
            .into(binding.fullScreenImageView)
    }

    private fun createCustomGlidePlaceholder(
        container: ViewGroup, binding: ItemGalleryImageBinding
    ): CircularProgressDrawable {
        // A new spinner is built for each page, tinted with SRC_IN and started so it animates
        // while the image loads.
        return CircularProgressDrawable(container.context).apply {
            setColorFilterWithCompatibility(
                ContextCompat.getColor(binding.fullScreenImageView.context, R.color.avant_dark_blue),
                PorterDuff.Mode.SRC_IN
            )
            strokeWidth = 12f
            centerRadius = 50f
            start()
        }
    }

    /**
     * Returns true within 0.01 of 1, so 0.995 and 1.009 count as unscaled but 1.01 does not.
     */
    private fun isScaleApproximate(expectedValue: Float): Boolean {
        val threshold = 0.01f
        return abs(expectedValue - 1) < threshold
    }
}
