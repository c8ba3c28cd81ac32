/*
 * Supplies voucher rows to a RecyclerView from an in-memory list. Replacing the list rebinds every
 * row, and each bind hands the voucher to its holder, which renders itself.
 */
package com.sytarex.a2go.views.common.wallet.vouchers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACVoucher

class ACVouchersAdapter : RecyclerView.Adapter<ACVoucherViewHolder>() {

    var items = listOf<ACVoucher>()
        set(value) {
            field = value
            // Redraws all rows at once, with no per-item diff.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACVoucherViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_voucher, parent, false)
        return ACVoucherViewHolder(view)
    }

    override fun onBindViewHolder(holder: ACVoucherViewHolder, position: Int) {
        holder.voucher = items[position]
    }

}
