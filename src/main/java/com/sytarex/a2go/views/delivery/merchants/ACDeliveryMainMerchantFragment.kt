/*
 * Hosts a child container that shows the merchant list by default and can swap in a delivery
 * feedback screen. On every resume it fetches the first page of active delivery orders and passes
 * their count to the drawer activity's active-orders item. If any of those orders has completed
 * delivery, the feedback screen replaces the list, and its callback puts the list back. Both child
 * swaps use commitAllowingStateLoss, so a swap that happens after state is saved does not throw.
 */
package com.sytarex.a2go.views.delivery.merchants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.views.delivery.ACDeliveryDrawerActivity
import com.sytarex.a2go.views.delivery.ACDeliveryFeedbackFragment

class ACDeliveryMainMerchantFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_food_main_merchant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showDefaultFragment()
    }

    override fun onResume() {
        super.onResume()

        // This runs on each resume, not just on creation, so the count and the feedback check
        // update after the user returns from other screens.
        loadActiveOrders()
    }

    private fun loadActiveOrders() {
        ACDeliveryClient.getActiveOrders(page = 0, object : PagingResponseHandler<ACDeliveryOrder> {
            override fun onPageReceived(page: ACPage<ACDeliveryOrder>?) {
                // The reply can arrive after the fragment is detached, and the activity cast and
                // requireView below would then fail.
                if (!isAdded) {
                    return
                }

                // A null page gives null orders, so the drawer shows a count of 0 and no feedback
                // screen appears.
                val orders = page?.results

                (activity as ACDeliveryDrawerActivity).showActiveOrdersNavigationItem(orders?.size ?: 0)
                showDeliveryFeedbackFragmentIfNecessary(orders)
            }

            // On failure, the drawer item and the child screen keep whatever state they already
            // had.
            override fun onFailure(error: ACError) {}
        })
    }

    private fun showDeliveryFeedbackFragmentIfNecessary(orders: List<ACDeliveryOrder>?) {
        val singleDeliveryCompletedOrders = orders
            ?.filter { order -> order.status == ACDeliveryOrder.Status.DeliveryComplete }
        // For example, orders with statuses [DeliveryComplete, another status] filter to a
        // one-order list, and the feedback screen gets that single order.
        if (!singleDeliveryCompletedOrders.isNullOrEmpty()) {
            childFragmentManager.beginTransaction()
                .replace(requireView().findViewById<FrameLayout>(R.id.frameLayout).id,
                    ACDeliveryFeedbackFragment.createInstance(singleDeliveryCompletedOrders){
                        // When feedback is done, the merchant list goes back into the same
                        // container.
                        showDefaultFragment()
                    })
                .commitAllowingStateLoss()
        }
    }

    private fun showDefaultFragment() {
        childFragmentManager.beginTransaction()
            .replace(
                requireView().findViewById<FrameLayout>(R.id.frameLayout).id,
                ACDeliveryMerchantListFragment()
            )
            .commitAllowingStateLoss()
    }
}
