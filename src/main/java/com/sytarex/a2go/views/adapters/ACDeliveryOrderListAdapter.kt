/*
 * Supplies the paging base with delivery order history rows. getItemViewHolder inflates each row
 * with the shared history listener, and setUpViewHolder gives the row its order and a number that
 * counts down from totalRecords.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.views.delivery.history.viewholders.ACDeliveryOrderHistoryViewHolder

class ACDeliveryOrderListAdapter(
    private val orderHistoryListener: ACDeliveryOrderHistoryViewHolder.OnFoodHistoryListener,
    paging: ACBasePagingAdapter.PagingInterface
) : ACBasePagingAdapter<ACDeliveryOrder>(paging) {

    override fun getItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ACDeliveryOrderHistoryViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_history_order, parent, false),
        orderHistoryListener)

    /**
     * The safe cast skips, without an error, any holder that is not an order-history holder.
     */
    override fun setUpViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: ACDeliveryOrder,
        position: Int,
        lastVisiblePosition: Int
    ) {
        (viewHolder as? ACDeliveryOrderHistoryViewHolder)?.apply {
            order = item
            // Rows are numbered downward from totalRecords. With totalRecords 20, position 0 shows
            // 20 and position 5 shows 15.
            updatePosition(totalRecords - position)
        }
    }
}
