/*
 * Loads an image from a possibly null URL into an ImageView with Glide on the application context.
 * One placeholder drawable serves while loading and on error, and disk caching covers all data.
 */
package com.sytarex.a2go.helpers

import android.widget.ImageView
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ACGlideHelper {
    fun loadImage(url: String?, imageView: ImageView) {
        Glide.with(App.appContext)
            .load(url)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(imageView)
    }
}
