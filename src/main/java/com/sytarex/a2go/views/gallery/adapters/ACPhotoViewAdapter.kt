/*
 * Supplies the gallery ViewPager with one zoomable image page per URL in images. instantiateItem
 * inflates each page when the pager asks for it. Glide loads the page with a spinning progress
 * placeholder and falls back to an error icon. Every page shares the one click listener.
 * destroyItem removes the page view, and isViewFromObject matches views by identity.
 */
package com.sytarex.a2go.views.gallery.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager.widget.PagerAdapter
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.item_gallery_image.view.*

class ACPhotoViewAdapter(
    private val images: List<String>,
    var listener: View.OnClickListener
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // Inflated without a parent and then added to container below, so that instantiateItem can
        // return the view itself as the page key.
        val view = (container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_gallery_image, null)
        val image = images[position]

        val circularProgressDrawable = CircularProgressDrawable(container.context).apply {
            setColorFilterWithCompatibility(
                ContextCompat.getColor(view.fullScreenImageView.context!!, R.color.avant_dark_blue),
                PorterDuff.Mode.SRC_IN
            )
            strokeWidth = 12f
            centerRadius = 50f
            start()
        }

        Glide.with(container.context)
            .load(image)
            .placeholder(circularProgressDrawable)
            .error(R.drawable.ic_image_white)
            .into(view.fullScreenImageView)

        view.fullScreenImageView.setOnMatrixChangeListener {
            // Let the pager take edge swipes only while the image is at its default scale
            val isDefaultScale = isScaleApproximate(view.fullScreenImageView.scale)
            view.fullScreenImageView.setAllowParentInterceptOnEdge(isDefaultScale)
        }
        view.fullScreenImageView.setOnClickListener(listener)
        container.addView(view, 0)
        return view
    }

    // True when the value is within 0.01 of 1; for example, 1.005 passes and 1.02 fails. This
    // tolerance absorbs float rounding in the zoom matrix.
    private fun isScaleApproximate(expectedValue: Float): Boolean {
        val epsilon = 1e-2f
        return Math.abs(expectedValue - 1) < epsilon
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the view that instantiateItem returned for this page.
        container.removeView(obj as View?)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page's key object is its own view, so an identity check is enough.
        return view === obj
    }
}
