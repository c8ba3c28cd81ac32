/*
 * Location counterpart of the history section holder: the label counts
 * ACLocationFilterManager.carModelIds, and the adapter's toggle callback forwards to
 * onCarModelSelected before redrawing the label.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.views.filters.locations.ACLocationFilterManager

class ACLocationSectionCarModelsViewHolder(itemView: View) : ACBaseSectionCarModelsViewHolder(
    itemView
) {

    override fun setCarModelsSectionTitle() {
        val title = itemView.context.getText(R.string.history_filter_vehicles).toString()
        // carModelIds is nullable, so both null and empty give the bare title; two ids give the
        // title plus " (2)".
        if (ACLocationFilterManager.carModelIds == null || ACLocationFilterManager.carModelIds?.isEmpty() == true) {
            (itemView.findViewById<TextView>(R.id.sectionLabel)).text = title
        } else {
            (itemView.findViewById<TextView>(R.id.sectionLabel)).text =
                title + " (" + ACLocationFilterManager.carModelIds?.size + ")"
        }
    }


    override fun getAdapter(sectionModel: List<ACCarModel>): RecyclerView.Adapter<ACBaseCarModelViewHolder> {
        return ACLocationCarModelsRecyclerAdapter(sectionModel) { carModelId, isSelected ->
            onCarModelSelected(
                carModelId,
                isSelected
            )
            // Redraws after each toggle so the count follows the manager's list.
            setCarModelsSectionTitle()
        }
    }

}
