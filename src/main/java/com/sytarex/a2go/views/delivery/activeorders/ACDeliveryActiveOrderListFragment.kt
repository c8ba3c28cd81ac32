/*
 * Lists the user's active delivery orders page by page, fetching each page from
 * ACDeliveryClient.getActiveOrders. Tapping an item opens either the order details screen or the
 * live tracking screen.
 */
package com.sytarex.a2go.views.delivery.activeorders

import android.os.Bundle
import android.view.View

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.views.adapters.ACDeliveryActiveOrderListAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.delivery.history.ACDeliveryOrderDetailsActivity
import com.sytarex.a2go.views.delivery.history.viewholders.ACDeliveryActiveOrderViewHolder
import com.sytarex.a2go.views.fragments.ACPagingRecyclerFragment

class ACDeliveryActiveOrderListFragment
    : ACPagingRecyclerFragment<ACDeliveryOrder>(), ACDeliveryActiveOrderViewHolder.OnFoodHistoryListener
{
    // The fragment is passed as both adapter arguments, one of them acting as the
    // OnFoodHistoryListener that receives the taps handled below.
    override fun createAdapter() = setAdapter(ACDeliveryActiveOrderListAdapter(this, this))

    // An empty list is shown through the error view as an ACError with code -2 and the empty-list
    // message.
    override fun showEmptyState(errorView: ACUiStateView) =
        errorView.showError(
            ACError(-2, getString(R.string.food_delivery_active_orders_error_empty))
        )

    // The fragment itself receives the page result, and the offset is supplied by the caller in
    // ACPagingRecyclerFragment.
    override fun performNextPageRequest(offset: Int) =
        ACDeliveryClient.getActiveOrders(offset, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(R.string.active_orders_title)
    }

    override fun onOpenFoodHistoryDetails(item: ACDeliveryOrder) =
        startActivity(ACDeliveryOrderDetailsActivity.createIntent(requireContext(), item))

    override fun onOpenDeliveryTracking(item: ACDeliveryOrder) =
        startActivity(ACDeliveryActiveOrderTrackingActivity.createIntent(requireContext(), item))
}
