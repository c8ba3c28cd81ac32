/*
 * Feeds the merchant list and adds one promotions row at the top whenever at least one merchant is
 * promoted. View type 0 is that row and type 1 is a merchant row, and taps in either reach the
 * same listener.
 */
package com.sytarex.a2go.delivery.features.merchantList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFoodMerchantBinding
import com.sytarex.a2go.databinding.ItemFoodMerchantPromotionsBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.sytarex.a2go.delivery.features.merchantList.promotion.ACDeliveryMerchantPromotionsViewHolder

class ACDeliveryMerchantsAdapter(private val merchantListener: ACDeliveryMerchantViewHolder.OnFoodMerchantListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment recomputes promotedMerchants from the new list and redraws the whole list.
     * Promoted merchants still appear among the ordinary rows too.
     */
    var merchants: List<ACDeliveryMerchant>? = null
        set(value) {
            field = value

            // recalculate promoted merchants
            promotedMerchants = value?.filter { it.isPromoted }
            notifyDataSetChanged()
        }
    var promotedMerchants: List<ACDeliveryMerchant>? = null

    override fun getItemCount(): Int {
        // For 5 merchants with 2 promoted this returns 6; with none promoted it returns 5.
        return (merchants?.size ?: 0) + if (promotedMerchants?.isNotEmpty() == true) 1 else 0 //add one for promoted locations view holder
    }

    override fun getItemViewType(position: Int): Int {
        return if (promotedMerchants?.isNotEmpty() == true && position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = ItemFoodMerchantPromotionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ACDeliveryMerchantPromotionsViewHolder(binding)
        } else {
            val binding = ItemFoodMerchantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ACDeliveryMerchantViewHolder(merchantListener, binding)
        }
    }

    /**
     * Merchant rows subtract one from the position while a promotions row exists, so with 2 of 5
     * promoted, position 3 shows merchants[2]. promotedMerchants is non-null whenever merchants
     * is, since the setter assigns both.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ACDeliveryMerchantPromotionsViewHolder) {
            holder.setData(promotedMerchants!!) { foodMerchant ->
                merchantListener.onOpenFoodMerchantPackages(foodMerchant)
            }
        } else if (holder is ACDeliveryMerchantViewHolder) {
            // shift by one position for the promoted merchants item
            holder.merchant = merchants!![(position-(if (promotedMerchants?.isEmpty() == true) 0 else 1))]
        }
    }
}
