/*
 * Inner adapter that lists car models from item_filter_model rows. Subclasses pick the holder
 * class through getViewHolder. Every row is bound with the same selection callback.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCarModel

abstract class ACBaseCarModelsRecyclerAdapter(
    private val list: List<ACCarModel>,
    private val onCarModelSelected: (String,Boolean)->Unit
) : RecyclerView.Adapter<ACBaseCarModelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACBaseCarModelViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_model, parent, false)
        return getViewHolder(v)
    }

    /**
     * Called once per created row; this is where the checked-state rules of the subclass's holder
     * come in.
     */
    abstract fun getViewHolder(view: View): ACBaseCarModelViewHolder

    override fun onBindViewHolder(holderLocation: ACBaseCarModelViewHolder, position: Int) {
        // The list is fixed at construction, so new data needs a new adapter.
        holderLocation.setData(list[position],onCarModelSelected)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
