/*
 * Shows the user's rental reservation history as a paged list. The base paging fragment supplies
 * the list machinery. This fragment builds the adapter with itself as both item click listener and
 * paging interface, fetches each page through the reservations client, and receives the results as
 * the PagingResponseHandler. Tapping a row opens the history details screen for that reservation.
 */
package com.sytarex.a2go.carRental.features.history

import android.content.Intent
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.ACRentReservationsClient
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.main.common.views.ACUiStateView
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.history.details.ACHistoryDetailsActivity
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.pagination.ACPagingRecyclerFragment

class ACRentHistoryListFragment : ACPagingRecyclerFragment<ACRentReservedOffer>(),
        PagingResponseHandler<ACRentReservedOffer>,
ACBasePagingAdapter.OnItemClickListener<ACRentReservedOffer>{

    private val reservationsClient by lazy {
        ACRentReservationsClient()
    }

    override fun onItemClick(item: ACRentReservedOffer) {
        val intent = ACHistoryDetailsActivity.createIntent(requireContext(), item)
        // Assigning flags replaces any flags that createIntent may have set, rather than adding to
        // them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun createAdapter() {
        adapter = ACRentHistoryRecyclerAdapter(this, this)
    }

    override fun showEmptyState(errorView: ACUiStateView) {
        // Shown in place of the list when there are no reservations to display.
        errorView.showError(R.drawable.ic_empty_state, getString(R.string.history_list_error_no_reservations_found))
    }

    override fun performNextPageRequest(offset: Int) {
        // The offset is passed through unchanged. The page result comes back to this fragment
        // through the PagingResponseHandler callbacks.
        reservationsClient.getReservationHistoryPage(offset, this)
    }
}
