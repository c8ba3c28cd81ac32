package com.sytarex.a2go.main.features.filters.locations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.main.features.filters.ACFilterSectionModel
import com.sytarex.a2go.main.features.filters.carModels.ACLocationSectionCarModelsViewHolder
import com.sytarex.a2go.main.features.filters.carModels.CarModelsSectionInterface
import com.sytarex.a2go.main.features.filters.filterOptions.ACSectionFilterOptionsViewHolder

/**
 * sectionModelArrayList can be replaced from outside; the caller must notify the adapter
 * afterwards.
 */
class ACLocationSectionedFiltersRecyclerAdapter (
    var sectionModelArrayList: List<ACFilterSectionModel>,
    private val onLocationFilterSelectedListener: OnLocationFilterSelectedListener,
    var carModelsSectionInterface: CarModelsSectionInterface
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return sectionModelArrayList.size
    }

    /**
     * The view type equals the position, so each section gets its own holder and holders are never
     * reused across sections.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both section kinds inflate the same layout; only the holder class differs.
        val binding = ItemSectionFiltersBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Type 0 is the filter option section; any other position is treated as car models.
        return if (viewType == 0) {
            ACSectionFilterOptionsViewHolder(binding)
        } else {
            ACLocationSectionCarModelsViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ACSectionFilterOptionsViewHolder -> setUpFilterOptionsSection(holder, position)
            is ACLocationSectionCarModelsViewHolder -> setUpCarModelsSection(holder, position)
        }
    }

    private fun setUpFilterOptionsSection(holder: ACSectionFilterOptionsViewHolder, position: Int) {
        holder.setData(
            sectionModelArrayList[position]
        ) { filterOption, isSelected ->
            onLocationFilterSelectedListener.onFilterSelected(filterOption, isSelected)
        }
    }

    private fun setUpCarModelsSection(holder: ACLocationSectionCarModelsViewHolder, position: Int) {
        holder.setData(
            sectionModelArrayList[position],
            carModelsSectionInterface
        ) { id, isSelected ->
            onLocationFilterSelectedListener.onCarModelSelected(id, isSelected)
        }
    }
}
