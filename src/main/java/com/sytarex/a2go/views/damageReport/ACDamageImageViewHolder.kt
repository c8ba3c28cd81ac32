/*
 * Binds one image into a list row: assigning image loads its path with Glide, and tapping the
 * remove icon passes that image and the row's current position to the listener.
 */
package com.sytarex.a2go.views.damageReport

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.interfaces.OnImageSelectListener
import com.sytarex.a2go.models.ACImage
import com.bumptech.glide.Glide

class ACDamageImageViewHolder(itemView: View, private val listener: OnImageSelectListener) :
        RecyclerView.ViewHolder(itemView) {

    var image: ACImage? = null
        set(value) {
            // A null assignment is ignored, so the row keeps whatever image it showed before.
            if (value == null) {
                return
            } else {
                field = value
            }
            Glide.with(itemView.context).load(value.path).into(itemView.findViewById<ImageView>(R.id.imageView))
        }

    init {
        itemView.findViewById<ImageView>(R.id.removeImageView).setOnClickListener {
            image?.let { listener.onImageRemove(it, layoutPosition) }
        }
    }
}
