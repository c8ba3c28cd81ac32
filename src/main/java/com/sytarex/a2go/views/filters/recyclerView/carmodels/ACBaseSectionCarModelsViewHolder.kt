/*
 * Holder for a car-models section that hosts a nested RecyclerView. setData stores the section
 * interface and selection callback, wires the retry action and sets the section label. It then
 * picks one of three states: loading, a no-vehicles message, or the filled list. Filling builds a
 * fresh adapter from the subclass's getAdapter and replaces the label with a fixed string. It then
 * calls setCarModelsSectionTitle, shows the list and hides the state view.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.filters.recyclerView.ACFilterSectionModel

abstract class ACBaseSectionCarModelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        // Turning off nested scrolling keeps the inner list from scrolling on its own inside the
        // outer list.
        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).isNestedScrollingEnabled = false
        // Set once here because the holder, and with it this RecyclerView, is reused across binds.
        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).layoutManager = LinearLayoutManager(itemView.context)
    }

    private var carModelsSectionInterface: CarModelsSectionInterface? = null
    /**
     * Reading this before the first setData throws UninitializedPropertyAccessException.
     */
    lateinit var onCarModelSelected: (String,Boolean)->Unit


    fun setData(
        sectionModel: ACFilterSectionModel,
        carModelsSectionInterface: CarModelsSectionInterface,
        onCarModelSelected: (String,Boolean)->Unit
    ) {
        this.carModelsSectionInterface = carModelsSectionInterface
        this.onCarModelSelected = onCarModelSelected

        // Retry tells the interface to reload, then hides the list while the state view takes
        // over.
        itemView.findViewById<ACUiStateView>(R.id.errorView).setOnRetry {
            carModelsSectionInterface.onCarModelsErrorClick()
            showRecyclerView(false)
        }
        itemView.findViewById<TextView>(R.id.sectionLabel).text = sectionModel.getSectionLabel()
        val list = sectionModel.itemArrayList

        // An empty section is either still loading or has no vehicles; shouldShowLoading decides
        // which state view appears.
        if (list.isEmpty()) {
            if (carModelsSectionInterface.shouldShowLoading())
                itemView.findViewById<ACUiStateView>(R.id.errorView).showLoadingState()
            else
                itemView.findViewById<ACUiStateView>(R.id.errorView).showError(
                    null,
                    itemView.context.getString(R.string.car_list_error_no_vehicles_available)
                )
        } else {
            populateRecyclerView(sectionModel)
        }
    }

    /**
     * Called after the label is replaced with the fixed string, so a subclass can override that
     * text.
     */
    abstract fun setCarModelsSectionTitle()

    abstract fun getAdapter(sectionModel: List<ACCarModel>): RecyclerView.Adapter<ACBaseCarModelViewHolder>


    internal fun showRecyclerView(show: Boolean) {
        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun populateRecyclerView(sectionModel: ACFilterSectionModel) {
        // Items that are not ACCarModel are dropped; a section with 3 car models and 1 filter
        // option shows 3 rows.
        val list = sectionModel.itemArrayList.filterIsInstance<ACCarModel>()
        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).adapter = getAdapter(list)
        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).adapter?.notifyDataSetChanged()
        // This overrides the section label set earlier in setData whenever the list is non-empty.
        itemView.findViewById<TextView>(R.id.sectionLabel).text =
            itemView.context.getText(R.string.history_filter_vehicles).toString()
        setCarModelsSectionTitle()
        showRecyclerView(true)
        itemView.findViewById<ACUiStateView>(R.id.errorView).hide()
    }
}
