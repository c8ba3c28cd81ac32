/*
 * Lists the user's past delivery orders page by page. The paging base class decides when to load
 * and calls performNextPageRequest with an offset. That request passes this fragment to the client
 * as its callback. Tapping a row opens the order details screen with tracking turned off.
 */
package com.sytarex.a2go.views.delivery.history

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.views.adapters.ACDeliveryOrderListAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.delivery.history.viewholders.ACDeliveryOrderHistoryViewHolder
import com.sytarex.a2go.views.fragments.ACPagingRecyclerFragment

class ACDeliveryHistoryListFragment :
	ACPagingRecyclerFragment<ACDeliveryOrder>(), ACDeliveryOrderHistoryViewHolder.OnFoodHistoryListener {

	override fun createAdapter() {
		adapter = ACDeliveryOrderListAdapter(this, this)
	}

	override fun showEmptyState(errorView: ACUiStateView) {
		// An empty result is shown through the error view, using a fixed code and the
		// empty-history message.
		errorView.showError(ACError(-2, getString(R.string.food_delivery_history_error_empty)))
	}

	override fun performNextPageRequest(offset: Int) {
		ACDeliveryClient.getOrderHistory(offset, this)
	}

	override fun onOpenFoodHistoryDetails(foodItem: ACDeliveryOrder) {
		// false hides the status bar and tracking button on the details screen; createIntent
		// otherwise defaults to showing them.
		startActivity(ACDeliveryOrderDetailsActivity.createIntent(requireContext(), foodItem, false))
	}
}
