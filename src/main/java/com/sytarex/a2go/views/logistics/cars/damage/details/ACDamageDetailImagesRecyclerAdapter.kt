/*
 * Lists damage images by inflating item_camera_image for each row and wrapping it in the image
 * view holder with the shared click listener. On bind, the image at that position goes to the
 * holder's setter, which loads it. Replacing items does not notify the adapter here.
 */
package com.sytarex.a2go.views.logistics.cars.damage.details

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACDamageImage
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener

class ACDamageDetailImagesRecyclerAdapter(
    var items: List<ACDamageImage>,
    var onImageClickListener: OnImageClickListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_camera_image, parent, false)
        return ACDamageDetailImageViewHolder(v, onImageClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders of the damage image type are bound. Any other holder is left unchanged.
        when (holder) {
            is ACDamageDetailImageViewHolder -> holder.image = items[position]
        }
    }
}
