/*
 * Adapts a list of vouchers to a `RecyclerView`. Each holder gets a freshly inflated item binding,
 * and binding a row just assigns that position's voucher to the holder, which renders itself.
 */
package com.sytarex.a2go.main.features.wallet.vouchers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemVoucherBinding
import com.sytarex.a2go.main.data.models.ACVoucher

class ACVouchersAdapter : RecyclerView.Adapter<ACVoucherViewHolder>() {

    /**
     * Replacing the list refreshes every row through `notifyDataSetChanged`, with no diffing of
     * old against new items.
     */
    var items: List<ACVoucher> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACVoucherViewHolder {
        // `attachToParent` is false because the `RecyclerView` attaches item views itself.
        val binding = ItemVoucherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACVoucherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ACVoucherViewHolder, position: Int) {
        // The holder's setter runs `render()`, so this assignment alone updates the row.
        holder.voucher = items[position]
    }

}
