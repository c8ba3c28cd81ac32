/*
 * Pages through images in a ViewPager and skips any image whose href is null or empty. getCount
 * and instantiateItem apply the same filter, so a page position indexes the filtered list rather
 * than images itself. Each page inflates its layout and loads its picture with Glide. The
 * placeholder is shown on failure and hidden on success, and a tap reports the page position along
 * with the image view.
 */
package com.sytarex.a2go.views.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACImageResource
import com.sytarex.a2go.views.gallery.OnImageClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ACImagePagerAdapter : PagerAdapter() {

    var onImageClickListener: OnImageClickListener? = null

    var images: List<ACImageResource> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int {
        // For example, three images where one href is empty give a count of 2.
        return images.filter { it.href.isNullOrEmpty().not() }.size
    }

    // Every page is rebuilt after the image list changes.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_image_pager, container, false)
        // The filtered list is rebuilt here as well. With images [a, empty, c], position 1 loads
        // c.
        Glide.with(container.context)
            .load(images.filter { it.href.isNullOrEmpty().not() }[position].href)
            .thumbnail(0.5f)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Makes the placeholder visible over the image that failed to load.
                    view.findViewById<ImageView>(R.id.placeHolderImageView).visibility = View.VISIBLE
                    // Returning false lets Glide continue its normal handling of the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    view.findViewById<ImageView>(R.id.placeHolderImageView).visibility = View.GONE
                    return false
                }
            }).into(view.findViewById<ImageView>(R.id.mainImageView))
        // position is the filtered index captured for this page, so the listener receives the page
        // index rather than an index into images.
        view.setOnClickListener {
            view.findViewById<ImageView>(R.id.mainImageView)?.run {
                onImageClickListener?.onClick(position, this)
            }
        }
        // The page must be added to the container here. The returned view is also the key that
        // isViewFromObject compares against later.
        container.addView(view)
        return view
    }


    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The cast holds because instantiateItem returns the inflated view itself.
        container.removeView(any as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }
}
