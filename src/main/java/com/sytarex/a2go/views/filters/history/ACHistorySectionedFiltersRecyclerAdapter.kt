/*
 * Shows the history filter screen as a list of sections, each built from one ACFilterSectionModel
 * and drawn by a view holder chosen by its position. onCreateViewHolder picks the layout and
 * holder, and onBindViewHolder hands the section model to that holder. Each holder reports toggles
 * through a callback, which the adapter forwards to the matching OnHistoryFilterSelectedListener
 * method. The list order is therefore fixed: position 0 must be the period section, position 1 the
 * car models section, and every later position a payment section.
 */
package com.sytarex.a2go.views.filters.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.views.filters.recyclerView.ACFilterSectionModel
import com.sytarex.a2go.views.filters.recyclerView.carmodels.ACHistorySectionCarModelsViewHolder
import com.sytarex.a2go.views.filters.recyclerView.carmodels.CarModelsSectionInterface
import com.sytarex.a2go.views.filters.recyclerView.dateperiod.ACPeriodSectionRadioViewHolder
import com.sytarex.a2go.views.filters.recyclerView.filteroptions.ACSectionPaymentFilterOptionsViewHolder

/**
 * sectionModelArrayList is a public var, so a caller can swap the sections, but the adapter does
 * not refresh itself and the caller must notify it afterwards.
 */
class ACHistorySectionedFiltersRecyclerAdapter(
        var sectionModelArrayList: List<ACFilterSectionModel>,
        private val onHistoryFilterSelectedListener: OnHistoryFilterSelectedListener,
        private val carModelsSectionInterface: CarModelsSectionInterface
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = sectionModelArrayList.size

    /**
     * Each position gets its own view type, so a holder is only recycled for the same position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when(viewType) {
            // Type 0, the first section, gets the radio layout and the period holder.
            0 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_section_radio, parent, false)
                ACPeriodSectionRadioViewHolder(view)
            }
            1 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_section_filters, parent, false)
                ACHistorySectionCarModelsViewHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_section_filters, parent, false)
                ACSectionPaymentFilterOptionsViewHolder(view)
            }
        }

    /**
     * Each holder type check runs on its own, so a row is bound by whichever setup method matches
     * its holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ACPeriodSectionRadioViewHolder) {
            setUpPeriodFilterSection(holder, position)
        }

        if (holder is ACHistorySectionCarModelsViewHolder) {
            setUpCarModelsSection(holder, position)
        }

        if (holder is ACSectionPaymentFilterOptionsViewHolder) {
            setUpPaymentOptionsSection(holder, position)
        }
    }

    private fun setUpPeriodFilterSection(holderSection: ACPeriodSectionRadioViewHolder, position: Int) {
        holderSection.setData(sectionModelArrayList[position]) { filterOption, selected ->
            onHistoryFilterSelectedListener.onDateSelected(filterOption, selected)
        }
    }

    /**
     * The holder receives the host's car models interface as well as the per-model selection
     * callback.
     */
    private fun setUpCarModelsSection(holderLocation: ACHistorySectionCarModelsViewHolder, position: Int) {
        holderLocation.setData(sectionModelArrayList[position], carModelsSectionInterface) { carModelId, selected ->
            onHistoryFilterSelectedListener.onCarModelSelected(carModelId, selected)
        }
    }

    private fun setUpPaymentOptionsSection(holder: ACSectionPaymentFilterOptionsViewHolder, position: Int) {
        holder.setData(sectionModelArrayList[position]) { filterOption, selected ->
            onHistoryFilterSelectedListener.onPaymentSelected(filterOption, selected)
        }
    }

}
