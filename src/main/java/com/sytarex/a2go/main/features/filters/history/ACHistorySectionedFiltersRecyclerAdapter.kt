/*
 * Builds the history filter list as a RecyclerView adapter with one row per section model. The row
 * position decides which view holder is created. On binding, each holder gets its section and a
 * callback that passes the user's choice to the matching OnHistoryFilterSelectedListener method.
 * Position 0 becomes the date period radio section, position 1 the car models section, and every
 * later position a payment options section. Because getItemViewType returns the position, the
 * order of sectionModelArrayList must follow this layout.
 */
package com.sytarex.a2go.main.features.filters.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.databinding.ItemSectionRadioBinding
import com.sytarex.a2go.main.features.filters.ACFilterSectionModel
import com.sytarex.a2go.main.features.filters.carModels.ACHistorySectionCarModelsViewHolder
import com.sytarex.a2go.main.features.filters.carModels.CarModelsSectionInterface
import com.sytarex.a2go.main.features.filters.filterOptions.ACSectionPaymentFilterOptionsViewHolder
import com.sytarex.a2go.main.features.filters.history.dateperiod.ACPeriodSectionRadioViewHolder

/**
 * Adapter for initializing views and populating data in history filters.
 */
class ACHistorySectionedFiltersRecyclerAdapter(
    var sectionModelArrayList: List<ACFilterSectionModel>,
    private var onHistoryFilterSelectedListener: OnHistoryFilterSelectedListener,
    private var carModelsSectionInterface: CarModelsSectionInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return sectionModelArrayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type equals the section position (see getItemViewType)
        val holder: RecyclerView.ViewHolder = when (viewType) {
            // Position 0 uses the radio layout, while positions 1 and above share
            // ItemSectionFiltersBinding but get different holders.
            0 -> {
                val sectionLabelBinding = ItemSectionRadioBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ACPeriodSectionRadioViewHolder(sectionLabelBinding)
            }

            1 -> {
                val sectionCarModelsBinding = ItemSectionFiltersBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ACHistorySectionCarModelsViewHolder(sectionCarModelsBinding)
            }

            else -> {
                val sectionButtonsBinding = ItemSectionFiltersBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ACSectionPaymentFilterOptionsViewHolder(sectionButtonsBinding)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These are separate ifs, so the holder's concrete class alone decides the setup, and a
        // holder of any other class would be left unbound.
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

    private fun setUpPeriodFilterSection(
        holderSection: ACPeriodSectionRadioViewHolder,
        position: Int
    ) {
        // The lambda receives the option and its new selected flag and passes both to
        // onDateSelected.
        holderSection.setData(sectionModelArrayList[position]) { filterOption, selected ->
            onHistoryFilterSelectedListener.onDateSelected(filterOption, selected)
        }
    }

    private fun setUpCarModelsSection(
        holderLocation: ACHistorySectionCarModelsViewHolder,
        position: Int
    ) {
        // carModelsSectionInterface is passed straight through, and this holder reports a car
        // model id string rather than a FilterOption.
        holderLocation.setData(sectionModelArrayList[position], carModelsSectionInterface) { carModelId, selected ->
            onHistoryFilterSelectedListener.onCarModelSelected(carModelId, selected)
        }
    }

    private fun setUpPaymentOptionsSection(
        holder: ACSectionPaymentFilterOptionsViewHolder,
        position: Int
    ) {
        holder.setData(sectionModelArrayList[position]) { filterOption, selected ->
            onHistoryFilterSelectedListener.onPaymentSelected(filterOption, selected)
        }
    }

    /**
     * Each position gets its own view type, so a recycled holder is only rebound at the position
     * it was created for. For example, the period holder never receives the car models section,
     * which matters because it builds its buttons only once.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
