/*
 * Shows a paged list of the user's reservation history. The base paging fragment calls
 * performNextPageRequest for each page, which hands the offset and this fragment to the history
 * client, and tapping an item opens its details screen. On resume, the list reloads only when the
 * shared filter manager has flagged a change.
 */
package com.sytarex.a2go.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.carSharing.clients.ACUserHistoryClient
import com.sytarex.a2go.views.activities.ACHistoryDetailsActivity
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter
import com.sytarex.a2go.views.adapters.ACHistoryRecyclerAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACHistoryListFragment : ACPagingRecyclerFragment<ACReservation>(), ACBasePagingAdapter.OnItemClickListener<ACReservation> {

    /**
     * The parent sets this before the view exists, because it is attached only in onViewCreated.
     */
    var onScrollListener:RecyclerView.OnScrollListener? = null

    private val historyClient by lazy {
        ACUserHistoryClient()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onScrollListener?.let {
            // Expects the inherited layout to contain a RecyclerView with the id recyclerView.
            requireView().findViewById<RecyclerView>(com.sytarex.a2go.R.id.recyclerView).addOnScrollListener(it)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshHistoryListIfNeeded()
    }

    //region Abstract implementation

    override fun onItemClick(item: ACReservation) {
        val intent = ACHistoryDetailsActivity.createIntent(requireContext(), item).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    override fun createAdapter() {
        adapter = ACHistoryRecyclerAdapter(this, this)
    }

    override fun showEmptyState(errorView: ACUiStateView) {
        // An empty result gets a different message when filters are applied, so the user can tell
        // that filters caused it.
        val errorMsg = if (ACHistoryFiltersManager.areFiltersApplied)
            getString(R.string.history_list_error_no_reservations_with_selected_filters)
        else
            getString(R.string.history_list_error_no_reservations_found)

        errorView.showError(R.drawable.ic_empty_state, errorMsg)
    }

    override fun performNextPageRequest(offset: Int) {
        historyClient.loadReservationHistory(offset, this)
    }

    //endregion

    //region private methods
    private fun refreshHistoryListIfNeeded() {
        // The flag is cleared before reloading, so later resumes do not reload again unless the
        // filters change. The paging state is reset before the page is loaded.
        if (ACHistoryFiltersManager.filtersChangedListHistory) {
            ACHistoryFiltersManager.filtersChangedListHistory = false
            resetPaging()
            loadPage()
        }
    }
    //endregion

}
