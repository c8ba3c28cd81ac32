/*
 * Holds the trailing add image cell of the damage image list; tapping its container only forwards
 * the click to the listener's onImageAddClicked.
 */
package com.sytarex.a2go.main.features.rentFlow.damageReport

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemImageAddBinding
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener

class ACAddImageViewHolder(private val binding: ItemImageAddBinding, private val listener: OnImageSelectListener) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.apply {
            containerAddImage.setOnClickListener { listener.onImageAddClicked() }
        }
    }
}
