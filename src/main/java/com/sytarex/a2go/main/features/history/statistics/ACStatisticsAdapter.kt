/*
 * Binds a list of per-car-model rental totals to legend rows, and gives each row the summed cost
 * of all entries so it can show its share. Assigning the list redraws every row. A null list shows
 * no rows.
 */
package com.sytarex.a2go.main.features.history.statistics

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemStatisticLegendBinding
import com.sytarex.a2go.main.data.models.ACStatisticsTotalsByCarModel

class ACStatisticsAdapter: RecyclerView.Adapter<ACStatisticsViewHolder>() {

    var statistic: List<ACStatisticsTotalsByCarModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The sum is recomputed on every bind.
     */
    private fun getTotalRentsPrice(): Double {
        var total = 0.0
        statistic?.forEach {
            total += it.cost
        }
        return total
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACStatisticsViewHolder {
        val binding = ItemStatisticLegendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACStatisticsViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ACStatisticsViewHolder, position: Int) {
        // getOrNull skips binding when the position is outside the current list, for example right
        // after the list has been set to null.
        statistic?.getOrNull(position)?.let {
            holder.setDataSource(it, getTotalRentsPrice())
        }

    }

    override fun getItemCount(): Int {
        return statistic?.size?:0
    }
}
