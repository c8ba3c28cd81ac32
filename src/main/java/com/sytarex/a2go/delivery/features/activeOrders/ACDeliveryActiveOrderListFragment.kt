/*
 * Lists active delivery orders page by page. The fragment builds an adapter that uses the fragment
 * both as the row tap listener and as the paging interface. Each page is requested from
 * ACDeliveryClient with the fragment as the response handler. Row taps open either the order
 * details screen or the tracking screen, and an empty result shows an error-style message.
 */
package com.sytarex.a2go.delivery.features.activeOrders

import android.os.Bundle
import android.view.View

import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.delivery.features.history.ACDeliveryActiveOrderViewHolder
import com.sytarex.a2go.delivery.features.history.ACDeliveryOrderDetailsActivity
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.common.views.ACUiStateView
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.pagination.ACPagingRecyclerFragment

class ACDeliveryActiveOrderListFragment: ACPagingRecyclerFragment<ACDeliveryOrder>(),
		ACDeliveryActiveOrderViewHolder.OnFoodHistoryListener, PagingResponseHandler<ACDeliveryOrder>{

	/**
	 * The same object is passed twice: first as the row tap listener, then as the paging callback
	 * for ACBasePagingAdapter.
	 */
	override fun createAdapter() {
		adapter = ACDeliveryActiveOrderListAdapter(this, this)
	}

	/**
	 * The empty state reuses the error view, so an empty list looks like an error carrying the
	 * active-orders empty text.
	 */
	override fun showEmptyState(errorView: ACUiStateView) {
		errorView.showError(ACError(-2,
				getString(R.string.food_delivery_active_orders_error_empty)))
	}

	/**
	 * The offset is supplied by the paging base class, and the page of orders comes back through
	 * this fragment's PagingResponseHandler implementation.
	 */
	override fun performNextPageRequest(offset: Int) {
		ACDeliveryClient.getActiveOrders(offset, this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		supportActionBar?.setTitle(R.string.active_orders_title)
	}

	override fun onOpenFoodHistoryDetails(item: ACDeliveryOrder) {
		startActivity(ACDeliveryOrderDetailsActivity.createIntent(requireContext(), item))
	}

	/**
	 * The whole order is handed to the tracking screen as an intent extra, rather than an id.
	 */
	override fun onOpenDeliveryTracking(item: ACDeliveryOrder) {
		startActivity(ACDeliveryActiveOrderTrackingActivity.createIntent(requireContext(), item))
	}
}
