/*
 * Shows one damage photo in the image list and reports its removal. Assigning image loads its path
 * into the image view with Glide. The remove button passes the stored image and the holder's
 * current layout position to the listener.
 */
package com.sytarex.a2go.main.features.rentFlow.damageReport

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemCameraImageBinding
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener
import com.sytarex.a2go.main.data.models.ACImage
import com.bumptech.glide.Glide

class ACDamageImageViewHolder(private val binding: ItemCameraImageBinding, private val listener: OnImageSelectListener) : RecyclerView.ViewHolder(binding.root) {
    // null values are ignored, the last set image is kept
    var image: ACImage? = null
        set(value) {
            value ?: return
            field = value
            Glide.with(itemView.context)
                    .load(value.path)
                    .into(binding.imageView)
        }

    init {
        binding.apply {
            removeImageView.setOnClickListener {
                // A tap before any image was bound does nothing.
                image?.let {
                    listener.onImageRemove(it, layoutPosition)
                }
            }
        }
    }
}
