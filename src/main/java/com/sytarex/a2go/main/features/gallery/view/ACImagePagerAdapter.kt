/*
 * Builds the gallery pages: each page inflates an item layout, loads one image's href with Glide
 * into it and reports clicks with its position. Pages exist only for images whose href is
 * non-empty, and setting images triggers notifyDataSetChanged.
 */
package com.sytarex.a2go.main.features.gallery.view

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.sytarex.a2go.databinding.ItemImagePagerBinding
import com.sytarex.a2go.main.data.models.ACImageResource
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ACImagePagerAdapter: PagerAdapter() {
    var onImageClickListener: OnImageClickListener? = null
    var images: List<ACImageResource> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Only images with a non-empty href are counted
    override fun getCount(): Int {
        return images.filter { !it.href.isNullOrEmpty() }.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page is rebuilt after the image list changes.
        return POSITION_NONE
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ItemImagePagerBinding.inflate(LayoutInflater.from(container.context), container, false)
        // Uses the same href filter as getCount, so position indexes the filtered list; for hrefs
        // "a", null, "b" the count is 2 and position 1 loads "b". thumbnail(0.5f) first shows a
        // half-size version of the image.
        Glide.with(container.context).load(images.filter { !it.href.isNullOrEmpty() }[position].href).thumbnail(0.5f).listener(object: RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                binding.placeHolderImageView.visibility = View.VISIBLE
                // Returning false lets Glide still hand the failure to the target as usual.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide still set the drawable into mainImageView.
                binding.placeHolderImageView.visibility = View.GONE
                return false
            }

        }).into(binding.mainImageView)
        binding.root.setOnClickListener {
            // position is the index in the filtered list, not in images, when some hrefs are
            // empty.
            onImageClickListener?.onClick(position, binding.mainImageView)
        }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object returned by instantiateItem is the page's root view, which is why
        // isViewFromObject compares by equality and this cast holds.
        container.removeView(`object` as View)
    }

}
