/*
 * Outer list adapter that draws one row per section model, all inflated from the same section
 * layout. Position 0 gets a filter-options holder and every later position gets a car-models
 * holder. Binding hands each holder its section model and a lambda that forwards selections to the
 * OnLocationFilterSelectedListener. Car-model holders also receive the CarModelsSectionInterface
 * for loading and retry handling. The section list is a public mutable property read at bind time,
 * so changes show only after the RecyclerView is notified.
 */
package com.sytarex.a2go.views.filters.locations

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.views.filters.recyclerView.ACFilterSectionModel
import com.sytarex.a2go.views.filters.recyclerView.carmodels.ACLocationSectionCarModelsViewHolder
import com.sytarex.a2go.views.filters.recyclerView.carmodels.CarModelsSectionInterface
import com.sytarex.a2go.views.filters.recyclerView.filteroptions.ACSectionFilterOptionsViewHolder

class ACLocationSectionedFiltersRecyclerAdapter(
    var sectionModelArrayList: MutableList<ACFilterSectionModel>,
    private var onLocationFilterSelectedListener: OnLocationFilterSelectedListener,
    var carModelsSectionInterface: CarModelsSectionInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_section_filters, parent, false)
        // view type is the position: the first section holds the filter options, the others car models
        return if (viewType == 0) {
            ACSectionFilterOptionsViewHolder(view)
        } else {
            ACLocationSectionCarModelsViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch follows the holder's class, not the position, so each holder gets the setup
        // that matches the type chosen in onCreateViewHolder.
        if (holder is ACSectionFilterOptionsViewHolder) {
            setUpFilterOptionsSection(holder, position)
        }else if(holder is ACLocationSectionCarModelsViewHolder){
            setUpCarModelsSection(holder,position)
        }
    }

    /**
     * Wraps the listener in a lambda so the holder only ever sees a plain function, not the
     * listener interface.
     */
    private fun setUpFilterOptionsSection(holder: ACSectionFilterOptionsViewHolder, position: Int) {
        holder.setData(
            sectionModel = sectionModelArrayList[position],
            onFilterSelected = {item,isSelected->
                onLocationFilterSelectedListener.onFilterSelected(item,isSelected)
            })
    }

    /**
     * Car-model selections reach the listener as an id plus the new checked state.
     */
    private fun setUpCarModelsSection(holder: ACLocationSectionCarModelsViewHolder, position: Int) {
        holder.setData(
            sectionModel = sectionModelArrayList[position],
            carModelsSectionInterface = carModelsSectionInterface,
            onCarModelSelected = {
                carModelId, isSelected ->
                onLocationFilterSelectedListener.onCarModelSelected(carModelId,isSelected)
            }
        )
    }

    /**
     * Each position gets its own view type, so a holder is only ever reused at that same position.
     * With 3 sections the types are 0, 1 and 2; types 1 and 2 both build car-model holders, but
     * they sit in separate recycle pools.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return sectionModelArrayList.size
    }
}
