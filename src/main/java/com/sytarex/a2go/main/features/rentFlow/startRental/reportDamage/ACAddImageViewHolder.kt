/*
 * Holds the add-image tile at the end of the damage image list; a click on its container is
 * reported to the listener as a request to add an image.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemImageAddBinding
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener

class ACAddImageViewHolder(
    private val binding: ItemImageAddBinding,
    private val listener: OnImageSelectListener
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.containerAddImage.setOnClickListener { listener.onImageAddClicked() }
    }
}
