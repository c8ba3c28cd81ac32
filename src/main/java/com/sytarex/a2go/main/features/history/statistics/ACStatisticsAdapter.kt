package com.sytarex.a2go.main.features.history.statistics

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemStatisticLegendBinding
import com.sytarex.a2go.main.data.models.ACStatisticsTotalsByCarModel

class ACStatisticsAdapter: RecyclerView.Adapter<ACStatisticsViewHolder>() {

    /**
     * Setting the list redraws every row; null leaves the list empty.
     */
    var statistic: List<ACStatisticsTotalsByCarModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Each cost is truncated to Int before adding, so costs 10.7 and 5.6 give a total of 15. The
     * sum is recomputed on every bind.
     */
    private fun getTotalRentsPrice(): Int {
        var total = 0
        statistic?.forEach {
            total += it.cost.toInt()
        }
        return total
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACStatisticsViewHolder {
        val binding = ItemStatisticLegendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACStatisticsViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ACStatisticsViewHolder, position: Int) {
        // Positions without a matching entry are left unbound.
        statistic?.getOrNull(position)?.let {
            holder.setDataSource(it, getTotalRentsPrice())
        }

    }

    override fun getItemCount(): Int {
        return statistic?.size?:0
    }
}
