/*
 * Lists delivery merchants, headed by one promotions row when any merchant is promoted. Setting
 * merchants also derives promotedMerchants from it and redraws everything. View type 0 marks the
 * promotions row, and type 1 marks each merchant row. Promoted merchants are not removed by the
 * filter, so they also appear among the merchant rows, whose positions shift by one when the
 * promotions row is shown.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant
import com.sytarex.a2go.views.delivery.merchants.ACDeliveryMerchantViewHolder
import com.sytarex.a2go.views.delivery.merchants.promotion.ACDeliveryMerchantPromotionsViewHolder

class ACDeliveryMerchantsAdapter(private val merchantListener: ACDeliveryMerchantViewHolder.OnFoodMerchantListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var merchants: List<ACDeliveryMerchant>? = null
        set(value) {
            field = value
            promotedMerchants = value?.filter { it.isPromoted }
            notifyDataSetChanged()
        }

    /**
     * Kept in step with merchants only through the merchants setter; assigning it directly sends
     * no change notice.
     */
    var promotedMerchants: List<ACDeliveryMerchant>? = null

    /**
     * For example, 5 merchants with 2 promoted give 6 rows: the promotions row plus 5 merchant
     * rows.
     */
    override fun getItemCount(): Int = (if (promotedMerchants.isNullOrEmpty()) 0 else 1) + (merchants?.size ?: 0)

    override fun getItemViewType(position: Int): Int {
        // Only position 0, and only when some merchant is promoted, gets the promotions type.
        return if (promotedMerchants.isNullOrEmpty() || position != 0) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_food_merchant_promotions, parent, false)
            ACDeliveryMerchantPromotionsViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_food_merchant, parent, false)
            ACDeliveryMerchantViewHolder(merchantListener, view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ACDeliveryMerchantPromotionsViewHolder -> {
                // A promotions holder is bound only at position 0 when the promoted list is
                // non-empty, so the list is set here. Tapping a promoted merchant goes to the same
                // listener call used for opening merchant packages.
                holder.setData(promotedMerchants!!) { merchantListener.onOpenFoodMerchantPackages(it) }
            }
            is ACDeliveryMerchantViewHolder -> {
                // Skip the promotions row unless the promoted list is known to be empty
                holder.setMerchant(merchants!![if (promotedMerchants?.isEmpty() == true) position else position - 1])
            }
        }
    }
}
