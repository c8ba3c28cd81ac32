/*
 * Feeds the damage image list: every stored ACImage gets a photo cell, and one extra add button
 * cell follows at the end. The view type depends only on position, and binding touches only photo
 * cells because the add cell carries no data. add and remove change items and send the matching
 * insert or remove notification, so the list animates without a full refresh.
 */
package com.sytarex.a2go.main.features.rentFlow.damageReport

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemCameraImageBinding
import com.sytarex.a2go.databinding.ItemImageAddBinding
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener
import com.sytarex.a2go.main.data.models.ACImage

class ACDamageImagesAdapter(var items: MutableList<ACImage>, private val listener: OnImageSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_ADD = 0
        private const val TYPE_IMAGE = 1
    }

    override fun getItemCount(): Int {
        // The extra cell is the add button, so an empty list still shows one cell.
        return items.size + 1
    }

    /**
     * With 3 images itemCount is 4, so position 3 is TYPE_ADD and positions 0 to 2 are TYPE_IMAGE.
     */
    override fun getItemViewType(position: Int) = when (position == itemCount - 1) {
        true -> TYPE_ADD
        false -> TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_IMAGE) {
            return ACDamageImageViewHolder(ItemCameraImageBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
        }
        else {
            return ACAddImageViewHolder(ItemImageAddBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when(viewHolder) {
            is ACDamageImageViewHolder -> {
                viewHolder.image = items[position]
            }
        }
    }

    fun remove(image: ACImage, position: Int) {
        // This removes the first equal image and notifies its current index; nothing is notified
        // when the image is no longer in the list.
        val index = items.indexOf(image)
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun add(image: ACImage) {
        items.add(image)
        // images are added before the add button so it's actually the second last item
        notifyItemInserted(itemCount - 2)
    }
}
