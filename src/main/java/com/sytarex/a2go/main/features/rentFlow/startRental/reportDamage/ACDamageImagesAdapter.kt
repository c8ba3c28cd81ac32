/*
 * Feeds the damage photo list. Each image in items gets an image holder, and one add tile always
 * follows them in the last position. Both holders report clicks through the shared listener. The
 * add and remove methods change items and notify only the affected row.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemCameraImageBinding
import com.sytarex.a2go.databinding.ItemImageAddBinding
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener
import com.sytarex.a2go.main.data.models.ACImage

class ACDamageImagesAdapter(
	var items: MutableList<ACImage>,
	private val listener: OnImageSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	companion object {
		private const val TYPE_IMAGE = 1
		private const val TYPE_ADD = 0
	}

	override fun getItemCount(): Int {
		// One more than the image count for the add tile, so an empty list still shows a single
		// add tile.
		return items.size + 1
	}

	override fun getItemViewType(position: Int): Int {
		// The last position is the add tile. For example, with 3 images the count is 4, position 3
		// is the add tile and positions 0 to 2 are images.
		return if (position == itemCount - 1) TYPE_ADD else TYPE_IMAGE
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): RecyclerView.ViewHolder {
		return if (viewType == TYPE_IMAGE) {
			ACDamageImageViewHolder(
				ItemCameraImageBinding.inflate(LayoutInflater.from(parent.context), parent, false),
				listener
			)
		} else {
			ACAddImageViewHolder(
				ItemImageAddBinding.inflate(LayoutInflater.from(parent.context), parent, false),
				listener
			)
		}
	}

	/**
	 * The add holder needs no data, so items is only indexed for image rows, whose positions are
	 * always below items.size.
	 */
	override fun onBindViewHolder(
		viewHolder: RecyclerView.ViewHolder,
		position: Int
	) {
		(viewHolder as? ACDamageImageViewHolder)?.image = items[position]
	}

	/**
	 * The image is removed by equality, and the notification uses its current index; nothing is
	 * notified when the image is no longer in the list.
	 */
	fun remove(image: ACImage, position: Int) {
		val index = items.indexOf(image)
		if (index < 0) return
		items.removeAt(index)
		notifyItemRemoved(index)
	}

	fun add(image: ACImage) {
		items.add(image)
		// After the add, itemCount is size + 1, so the new image sits at itemCount - 2. For
		// example, going from 2 to 3 images gives a count of 4, and the insert is notified at 2.
		notifyItemInserted(itemCount - 2)
	}
}
