/*
 * A list row that pages through promoted merchants in a ViewPager, with a circle indicator below
 * it. setData installs a new PromotionsAdapter. That adapter builds one
 * ACDeliveryMerchantPromotionView per page and passes the page's merchant to the callback when the
 * page is tapped. The indicator is then tied to the same pager.
 */
package com.sytarex.a2go.views.delivery.merchants.promotion

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant

import me.relex.circleindicator.CircleIndicator

class ACDeliveryMerchantPromotionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(merchants: List<ACDeliveryMerchant>, onMerchantSelected: (ACDeliveryMerchant) -> Unit) {
        // A new adapter is created on each bind, so pages from an earlier list are not reused.
        itemView.findViewById<ViewPager>(R.id.viewPager).adapter = PromotionsAdapter(merchants, onMerchantSelected)
        // This runs after the adapter is set, so the indicator reads the current page count.
        itemView.findViewById<CircleIndicator>(R.id.indicator).setViewPager(itemView.findViewById<ViewPager>(R.id.viewPager))
    }

    class PromotionsAdapter(val merchants: List<ACDeliveryMerchant>, val onMerchantSelected: (ACDeliveryMerchant) -> Unit) : PagerAdapter() {

        override fun getCount(): Int = merchants.size

        /**
         * instantiateItem returns the page view itself as its key, so identity equality is enough
         * here.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each visible page gets a new view; pages removed in destroyItem are not reused.
            val view = ACDeliveryMerchantPromotionView(container.context)
            merchants[position].let { foodMerchant ->
                view.merchant = foodMerchant
                view.setOnClickListener { onMerchantSelected(foodMerchant) }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            // The cast relies on the key being the view returned by instantiateItem.
            container.removeView(view as ACDeliveryMerchantPromotionView)
        }
    }
}
