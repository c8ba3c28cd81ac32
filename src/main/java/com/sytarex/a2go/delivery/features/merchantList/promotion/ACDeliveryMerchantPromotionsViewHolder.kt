/*
 * Binds a list of promoted merchants into a swipeable pager with a page indicator. Each `setData`
 * call builds a new `PromotionsAdapter`, sets it on the pager, and then links the indicator to
 * that pager. The adapter creates one `ACDeliveryMerchantPromotionView` per position and passes
 * taps back through `onMerchantSelected`.
 */
package com.sytarex.a2go.delivery.features.merchantList.promotion

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.sytarex.a2go.databinding.ItemFoodMerchantPromotionsBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant

class ACDeliveryMerchantPromotionsViewHolder(
    val binding: ItemFoodMerchantPromotionsBinding
): RecyclerView.ViewHolder(binding.root) {

    fun setData(merchants: List<ACDeliveryMerchant>, onMerchantSelected: (merchant: ACDeliveryMerchant) -> Unit) {
        val adapter = PromotionsAdapter(merchants, onMerchantSelected)
        binding.viewPager.adapter = adapter
        // This runs after the adapter is set, so the indicator links to a pager that already holds
        // the new pages.
        binding.indicator.setViewPager(binding.viewPager)
    }

    class PromotionsAdapter(val merchants: List<ACDeliveryMerchant>,
                            val onMerchantSelected: (merchant: ACDeliveryMerchant) -> Unit) : PagerAdapter() {

        /**
         * The page view itself is the key returned by `instantiateItem`, so identity comparison is
         * enough here.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return merchants.size
        }

        /**
         * A new view is built for each page, with no recycling. The click handler captures this
         * position's merchant, so a tap reports that merchant.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ACDeliveryMerchantPromotionView(container.context)
            val merchant = merchants[position]
            view.merchant = merchant

            view.setOnClickListener { onMerchantSelected(merchant) }

            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This cast only succeeds because `instantiateItem` always returns an
            // `ACDeliveryMerchantPromotionView`.
            container.removeView(`object` as ACDeliveryMerchantPromotionView)
        }
    }

}
