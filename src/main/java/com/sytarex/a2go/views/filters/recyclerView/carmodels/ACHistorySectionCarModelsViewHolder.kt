/*
 * Renders the vehicle filter section with a label that shows the count of
 * ACHistoryFiltersManager.selectedCarModels. It also supplies an ACHistoryCarModelsRecyclerAdapter
 * whose toggle callback forwards to the inherited onCarModelSelected and then redraws the label.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACHistorySectionCarModelsViewHolder(itemView: View) :
    ACBaseSectionCarModelsViewHolder(
        itemView
    ) {
    override fun setCarModelsSectionTitle() {
        val title = itemView.context.getText(R.string.history_filter_vehicles).toString()
        // An empty selection shows the bare title; with three models selected the label reads the
        // title followed by " (3)".
        if (ACHistoryFiltersManager.selectedCarModels.isEmpty()) {
            (itemView.findViewById<TextView>(R.id.sectionLabel)).text = title
        } else {
            (itemView.findViewById<TextView>(R.id.sectionLabel)).text =
                title + " (" + ACHistoryFiltersManager.selectedCarModels.size + ")"
        }
    }


    override fun getAdapter(sectionModel: List<ACCarModel>): RecyclerView.Adapter<ACBaseCarModelViewHolder> {
        return ACHistoryCarModelsRecyclerAdapter(sectionModel) { carModelId, isSelected ->
            onCarModelSelected(
                carModelId,
                isSelected
            )
            // Runs after onCarModelSelected on every toggle, so the count is re-read from the
            // manager.
            setCarModelsSectionTitle()
        }
    }
}
