/*
 * Loads a remote image into an ImageView through Glide at its original size, with no
 * transformation and full disk caching. A placeholder shows while loading or on error. A custom
 * target reapplies the view's scale type and padding when the result arrives.
 */
package com.sytarex.a2go.main.common

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

object ACGlideHelper {
    /**
     * The default scaleType is read before loading, so the value in place at call time is the one
     * reapplied on success.
     */
    fun loadImage(url: String?, imageView: ImageView, scaleType: ImageView.ScaleType = imageView.scaleType) {
        // The application context ties the request to the app's lifecycle rather than a screen's.
        Glide.with(App.appContext)
                .load(url)
                .apply(
                        RequestOptions()
                                .placeholder(R.drawable.no_image_placeholder)
                                .error(R.drawable.no_image_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontTransform()
                                .override(Target.SIZE_ORIGINAL)
                ).into(object : ImageViewTarget<Drawable>(imageView) {
                    override fun setResource(resource: Drawable?) {
                        if (resource != null) {
                            view.scaleType = scaleType
                            imageView.setPadding(0, 0, 0, 0)
                            imageView.setImageDrawable(resource)
                        } else {
                            view.scaleType = ImageView.ScaleType.CENTER_INSIDE
                            imageView.setPadding(96, 96, 96, 96)
                            imageView.setImageResource(R.drawable.no_image_placeholder)
                        }
                    }
                })
    }
}
