/*
 * Shows one legend row per statistics entry and hands each row both that entry and the summed cost
 * of all entries. Assigning statistic redraws the whole list, and a null list shows no rows.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACStatisticsTotalsByCarModel
import com.sytarex.a2go.views.customViews.ACStatisticsViewHolder

class ACStatisticsAdapter : RecyclerView.Adapter<ACStatisticsViewHolder>() {
    var statistic: List<ACStatisticsTotalsByCarModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Calculates sum of all rents of every car
     * @return Integer representing monetary value of all rents
     */
    private fun getTotalRentsPrice(): Int = statistic?.sumBy { it.cost.toInt() } ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACStatisticsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_statistic_legend, parent, false)

        return ACStatisticsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ACStatisticsViewHolder, position: Int) {
        // getOrNull skips binding when the list is null or has no entry at this position, and the
        // total is summed again on every bind.
        statistic?.getOrNull(position)?.let { data ->
            holder.setDataSource(data, getTotalRentsPrice())
        }
    }

    override fun getItemCount() = statistic?.size ?: 0
}
