/*
 * Shows one damage image in a list row. Setting the image loads its href into the row's image
 * view. Tapping the row reports the row's position and image view to the click listener given at
 * construction. The layout's remove icon is hidden in every row.
 */
package com.sytarex.a2go.views.logistics.cars.damage.details

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACDamageImage
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener

class ACDamageDetailImageViewHolder(
    itemView: View,
    onImageClickListener: OnImageClickListener
): RecyclerView.ViewHolder(itemView) {

    /**
     * Assigning null is ignored, so the field and the picture on screen keep the previous image. A
     * non-null value is stored and loaded at once through the Glide helper.
     */
    var image: ACDamageImage? = null
        set(value) {
            value ?: return
            field = value
            val url = value.href
            val imageView = itemView.findViewById<ImageView>(R.id.imageView)!!
            ACGlideHelper.loadImage(url, imageView)
        }

    init {
        val removeImageView = itemView.findViewById<ImageView>(R.id.removeImageView)!!
        removeImageView.visibility = View.GONE
        // layoutPosition is read when the tap happens, not when the row is bound, so a recycled
        // row reports its current position.
        itemView.setOnClickListener {
            val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            if (imageView != null)
                onImageClickListener.onClick(layoutPosition, imageView)
        }
    }

}
