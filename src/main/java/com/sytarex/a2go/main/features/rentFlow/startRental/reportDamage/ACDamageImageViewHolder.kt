/*
 * Holds one damage photo. Setting the image loads its path into the image view with Glide, and the
 * remove button reports that image and the holder's current layout position to the listener.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemCameraImageBinding
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener
import com.sytarex.a2go.main.data.models.ACImage
import com.bumptech.glide.Glide

class ACDamageImageViewHolder(
    private val binding: ItemCameraImageBinding,
    private val listener: OnImageSelectListener
) : RecyclerView.ViewHolder(binding.root) {
    var image: ACImage? = null
        set(value) {
            // A null value is ignored, so the previous image and its picture stay in place.
            if (value == null) return
            field = value
            Glide.with(itemView.context).load(value.path).into(binding.imageView)
        }
    init {
        binding.removeImageView.setOnClickListener { image?.let { listener.onImageRemove(it, layoutPosition) } }
    }
}
