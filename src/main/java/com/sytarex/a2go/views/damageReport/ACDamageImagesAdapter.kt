/*
 * Shows the items list followed by one trailing add tile. The count is the list size plus one, the
 * last position gets the add type, and only image rows are bound. Images are appended through add
 * and dropped through remove. Each of these edits the shared items list and then sends the
 * matching notify call, so the RecyclerView stays in step with the list.
 */
package com.sytarex.a2go.views.damageReport

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.interfaces.OnImageSelectListener
import com.sytarex.a2go.models.ACImage
import com.sytarex.a2go.views.customViews.ACAddImageViewHolder

class ACDamageImagesAdapter(
        var items: MutableList<ACImage>,
        private val listener: OnImageSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // With an empty list the count is 1, and position 0 is the add tile.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            itemCount - 1 -> TYPE_ADD
            else -> TYPE_IMAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_IMAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_camera_image, parent, false)
                ACDamageImageViewHolder(view, listener)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_add, parent, false)
                ACAddImageViewHolder(view, listener)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The add tile has no data to bind.
        if (viewHolder !is ACDamageImageViewHolder) {
            return
        }
        viewHolder.image = items[position]
    }

    fun remove(image: ACImage, position: Int) {
        // Removes by equality and notifies the image's current index; nothing is notified when
        // the image is no longer in the list.
        val index = items.indexOf(image)
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun add(image: ACImage) {
        items.add(image)
        // After the append, itemCount is the list size plus one, so itemCount - 2 is the new
        // image's index: three images give 4 - 2 = 2.
        notifyItemInserted(itemCount - 2)
    }

    companion object {
        private const val TYPE_ADD = 0
        private const val TYPE_IMAGE = 1
    }
}
