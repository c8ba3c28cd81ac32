/*
 * Shows a paged list of past delivery orders. The paging base class asks performNextPageRequest
 * for each page by offset, and the order-history call reports back through this fragment as its
 * PagingResponseHandler. Tapping a row opens the order details screen.
 */
package com.sytarex.a2go.delivery.features.history

import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.common.views.ACUiStateView
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.pagination.ACPagingRecyclerFragment

class ACDeliveryHistoryListFragment : ACPagingRecyclerFragment<ACDeliveryOrder>(),
    ACDeliveryOrderHistoryViewHolder.OnFoodHistoryListener, PagingResponseHandler<ACDeliveryOrder> {

    override fun createAdapter() {
        adapter = ACDeliveryOrderListAdapter(this, this)
    }

    override fun showEmptyState(errorView: ACUiStateView) {
        // The empty case goes through the error view with the history-empty message, not through a
        // separate empty layout.
        errorView.showError(ACError(-2, getString(R.string.food_delivery_history_error_empty)))
    }

    override fun performNextPageRequest(offset: Int) {
        ACDeliveryClient.getOrderHistory(offset, this)
    }

    override fun onOpenFoodHistoryDetails(foodItem: ACDeliveryOrder) {
        // History entries open details with tracking hidden, overriding createIntent's default of
        // true.
        startActivity(ACDeliveryOrderDetailsActivity.createIntent(requireContext(), foodItem, false))
    }

}
