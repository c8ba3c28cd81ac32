/*
 * Binds a fixed list of barriers to row view holders. Every holder gets the same action listener,
 * so a row's open action goes back to whoever created the adapter. The list cannot change after
 * construction, so new data needs a new adapter.
 */
package com.sytarex.a2go.main.features.barriers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemBarrierLocationBinding
import com.sytarex.a2go.main.data.models.ACBarrier

class ACBarrierListRecyclerAdapter(
    private val barriers: List<ACBarrier>,
    private val barrierActionListener: ACBarrierLocationViewHolder.OnBarrierActionListener
) : RecyclerView.Adapter<ACBarrierLocationViewHolder>() {
    override fun getItemCount(): Int {
        return barriers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACBarrierLocationViewHolder {
        val binding = ItemBarrierLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACBarrierLocationViewHolder(barrierActionListener, binding)
    }

    override fun onBindViewHolder(holder: ACBarrierLocationViewHolder, position: Int) {
        // Position maps straight to the list index, and the holder fills its row from that
        // barrier.
        val barrier = barriers[position]
        holder.setData(barrier)
    }
}
