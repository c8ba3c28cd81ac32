/*
 * Adapts the paging base adapter to delivery order history. It inflates item_food_history_order
 * into one history view holder per row. Each holder gets its order and a row number counted down
 * from totalRecords.
 */
package com.sytarex.a2go.delivery.features.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

class ACDeliveryOrderListAdapter(
    private val orderHistoryListener: ACDeliveryOrderHistoryViewHolder.OnFoodHistoryListener,
    paging: ACBasePagingAdapter.PagingInterface
) : ACBasePagingAdapter<ACDeliveryOrder>(paging) {

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_history_order, parent, false)
        return ACDeliveryOrderHistoryViewHolder(view, orderHistoryListener)
    }

    override fun setUpViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: ACDeliveryOrder,
        position: Int,
        lastVisiblePosition: Int
    ) {
        (viewHolder as? ACDeliveryOrderHistoryViewHolder)?.let {
            it.order = item
            // The numbers count down, so with totalRecords 10, position 0 shows 10 and position 9
            // shows 1.
            it.updatePosition(totalRecords - position)
        }
    }
}
