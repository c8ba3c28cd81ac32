/*
 * Lists the user's reservation history page by page on top of the shared paging fragment. This
 * fragment supplies the row adapter, the empty-state message and the page request. It passes
 * itself to the history client as the receiver of each page. On every resume it checks a flag in
 * the filters manager and reloads from the first page when filters changed. Tapping a row opens
 * the details screen for that reservation.
 */
package com.sytarex.a2go.main.features.history.list

import android.view.View
import android.os.Bundle
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.views.ACUiStateView
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACUserHistoryClient
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.features.history.details.ACHistoryDetailsActivity
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.pagination.ACPagingRecyclerFragment

class ACHistoryListFragment: ACPagingRecyclerFragment<ACReservation>(), ACBasePagingAdapter.OnItemClickListener<ACReservation> {

    /**
     * This listener must be assigned before onViewCreated runs, because that is the only place it
     * is attached to the list.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null
    private val historyClient: ACUserHistoryClient by lazy { ACUserHistoryClient() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onScrollListener?.let { binding.recyclerView.addOnScrollListener(it) }
    }

    override fun onResume() {
        super.onResume()
        refreshHistoryListIfNeeded()
    }

    override fun onItemClick(item: ACReservation) {
        val intent = ACHistoryDetailsActivity.createIntent(requireContext(), item)
        // The new-task flag is set on the launch intent for the details activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun createAdapter() {
        // The fragment is passed twice: once as the click listener and once as the paging
        // interface.
        adapter = ACHistoryRecyclerAdapter(this, this)
    }

    override fun showEmptyState(errorView: ACUiStateView) {
        // A filtered search with no results gets its own message, so an empty list is not mistaken
        // for having no history at all.
        val errorString = if (ACHistoryFiltersManager.areFiltersApplied) {
            getString(R.string.history_list_error_no_reservations_with_selected_filters)
        } else {
            getString(R.string.history_list_error_no_reservations_found)
        }

        errorView.showError(R.drawable.ic_empty_state, errorString)
    }

    override fun performNextPageRequest(offset: Int) {
        // The offset comes from the paging base class. This fragment is passed as the handler that
        // receives the page.
        historyClient.loadReservationHistory(offset, this)
    }

    private fun refreshHistoryListIfNeeded() {
        // The flag is cleared before reloading so later resumes don't reload again. resetPaging
        // runs before loadPage so the request starts at offset zero.
        if (ACHistoryFiltersManager.filtersChangedListHistory) {
            ACHistoryFiltersManager.filtersChangedListHistory = false
            resetPaging()
            loadPage()
        }
    }
}
