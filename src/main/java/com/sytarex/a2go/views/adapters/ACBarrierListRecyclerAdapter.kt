/*
 * Shows a fixed list of barriers, one row each. Each row is inflated from item_barrier_location
 * and bound through its holder's setData. Every holder gets the same action listener. The list is
 * passed in at construction, and the adapter has no way to replace it.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACBarrier
import com.sytarex.a2go.views.customViews.ACBarrierLocationViewHolder

class ACBarrierListRecyclerAdapter(
    private val barriers: List<ACBarrier>,
    private val barrierActionListener: ACBarrierLocationViewHolder.OnBarrierActionListener
) : RecyclerView.Adapter<ACBarrierLocationViewHolder>() {

    override fun getItemCount(): Int {
        return barriers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACBarrierLocationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_barrier_location, parent, false)
        // All rows share one listener, so it must tell barriers apart by the data that setData
        // gives each holder.
        return ACBarrierLocationViewHolder(barrierActionListener, view)
    }

    override fun onBindViewHolder(holder: ACBarrierLocationViewHolder, position: Int) {
        holder.setData(barriers[position])
    }
}
