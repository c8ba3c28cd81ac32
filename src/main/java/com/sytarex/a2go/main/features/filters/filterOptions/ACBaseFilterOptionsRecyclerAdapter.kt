/*
 * Base adapter that lists filter options as rows of one shared layout. The subclass picks the row
 * holder type through getViewHolder. On bind, each holder gets the option at its position and the
 * same selection callback.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFilterLocationBinding
import com.sytarex.a2go.main.features.filters.FilterOption

internal abstract class ACBaseFilterOptionsRecyclerAdapter(
    private var filterOptions: List<FilterOption>,
    private var onFilterOptionSelected: (FilterOption, Boolean) -> Unit,
): RecyclerView.Adapter<ACBaseFilterOptionViewHolder>() {

    override fun getItemCount(): Int = filterOptions.count()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ACBaseFilterOptionViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemFilterLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return getViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ACBaseFilterOptionViewHolder, position: Int) {
        // The position indexes filterOptions directly, so the count reported by getItemCount must
        // match this list.
        holder.setData(filterOptions[position], onFilterOptionSelected)
    }

    /**
     * Subclass hook that chooses how a row's initial checked state is read.
     */
    abstract fun getViewHolder(binding: ItemFilterLocationBinding): ACBaseFilterOptionViewHolder

}
