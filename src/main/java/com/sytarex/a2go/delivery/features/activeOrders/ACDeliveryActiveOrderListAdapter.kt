/*
 * Turns paged delivery orders into active-order rows. Each row gets a freshly inflated binding
 * inside an ACDeliveryActiveOrderViewHolder that reports taps to the given listener. Binding an
 * item just assigns it to the holder, whose setter redraws the row, while paging itself is left to
 * ACBasePagingAdapter.
 */
package com.sytarex.a2go.delivery.features.activeOrders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemFoodActiveOrderBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.features.history.ACDeliveryActiveOrderViewHolder
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

class ACDeliveryActiveOrderListAdapter(private val orderHistoryListener: ACDeliveryActiveOrderViewHolder.OnFoodHistoryListener,
                                       paging: ACBasePagingAdapter.PagingInterface) : ACBasePagingAdapter<ACDeliveryOrder>(paging){
	override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = ItemFoodActiveOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

		return ACDeliveryActiveOrderViewHolder(binding, orderHistoryListener)
	}

	/**
	 * The safe cast means only ACDeliveryActiveOrderViewHolder rows receive the item, and any
	 * other holder is left untouched.
	 */
	override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACDeliveryOrder, position: Int, lastVisiblePosition: Int) {
		(viewHolder as? ACDeliveryActiveOrderViewHolder)?.order = item
	}
}
