/*
 * Pages through active delivery orders on top of ACBasePagingAdapter, which supplies the loader
 * row and the calls for the next page. Here only the order rows are built, from
 * item_food_active_order, each with the shared history listener, and bound with setOrder.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.views.delivery.history.viewholders.ACDeliveryActiveOrderViewHolder

class ACDeliveryActiveOrderListAdapter(
    private val orderHistoryListener: ACDeliveryActiveOrderViewHolder.OnFoodHistoryListener,
    paging: ACBasePagingAdapter.PagingInterface
) : ACBasePagingAdapter<ACDeliveryOrder>(paging) {

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ACDeliveryActiveOrderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_food_active_order, parent, false),
            orderHistoryListener
        )

    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACDeliveryOrder, position: Int, lastVisiblePosition: Int) {
        (viewHolder as? ACDeliveryActiveOrderViewHolder)?.setOrder(item)
    }
}
