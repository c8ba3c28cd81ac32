/*
 * Base holder for one filter section. It shows the section label, hides the error view and fills a
 * nested vertical list with the section's options. The subclass supplies the adapter for that
 * list, which decides where row check states come from.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.main.features.filters.ACFilterSectionModel
import com.sytarex.a2go.main.features.filters.FilterOption

internal abstract class ACBaseSectionFilterOptionsViewHolder(
    private val binding: ItemSectionFiltersBinding
): RecyclerView.ViewHolder(binding.root) {
    init {
        // Nested scrolling is off so the inner list does not scroll separately inside the outer
        // list. The layout manager is set once per holder rather than on each bind.
        binding.itemRecyclerView.isNestedScrollingEnabled = false
        binding.itemRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
    }

    fun setData(
        sectionModel: ACFilterSectionModel, onFilterOptionSelected: (FilterOption, Boolean) -> Unit
    ) {
        binding.sectionLabel.text = sectionModel.sectionLabel
        binding.errorView.hide()
        // Items that are not FilterOption are dropped, so three items with one of another type
        // give two rows. A new adapter is created on every bind.
        val adapter = getAdapter(sectionModel.itemArrayList.mapNotNull { it as? FilterOption }, onFilterOptionSelected)
        binding.itemRecyclerView.adapter = adapter
    }

    abstract fun getAdapter(
        filterOptions: List<FilterOption>, onFilterOptionSelected: (FilterOption, Boolean) -> Unit
    ): ACBaseFilterOptionsRecyclerAdapter
}
