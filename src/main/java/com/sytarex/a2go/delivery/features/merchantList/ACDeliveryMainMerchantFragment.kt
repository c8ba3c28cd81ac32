/*
 * Hosts the delivery screen's child content in frameLayout and starts with the merchant list. On
 * every resume it asks ACDeliveryClient for active orders. The returned count goes to the drawer
 * activity's active-orders item. When any returned order has DeliveryComplete status, a feedback
 * fragment takes the frame, and its callback puts the merchant list back. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.sytarex.a2go.delivery.features.merchantList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodMainMerchantBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.delivery.features.ACDeliveryDrawerActivity
import com.sytarex.a2go.delivery.features.ACDeliveryFeedbackFragment
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler

class ACDeliveryMainMerchantFragment : Fragment() {

    private var _binding: FragmentFoodMainMerchantBinding? = null
    /**
     * The accessor throws outside the window between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFoodMainMerchantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view always starts on the merchant list. The next resume check decides again
        // whether feedback is shown.
        showDefaultFragment()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to this screen refreshes the count and can show the
        // feedback fragment again.
        loadActiveOrders()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    private fun loadActiveOrders() {
        ACDeliveryClient.getActiveOrders(
            0,
            object : PagingResponseHandler<ACDeliveryOrder> {
                override fun onPageReceived(page: ACPage<ACDeliveryOrder>?) {
                    // The reply may arrive after the fragment is detached. Returning here avoids
                    // touching the activity or childFragmentManager then.
                    if (!isAdded) return

                    // A null page or null results counts as 0, which still updates the navigation
                    // item. The host activity must be an ACDeliveryDrawerActivity, or the cast
                    // throws.
                    val activeOrdersCount = page?.results?.size ?: 0

                    (activity as ACDeliveryDrawerActivity)
                        .showActiveOrdersNavigationItem(activeOrdersCount)

                    showDeliveryFeedbackFragmentIfNecessary(page?.results)
                }

                override fun onFailure(error: ACError) {
                    // Error loading active orders, do nothing
                }
            }
        )
    }

    private fun showDeliveryFeedbackFragmentIfNecessary(orders: List<ACDeliveryOrder>?) {
        // All completed orders are passed together. For example, three orders with one
        // DeliveryComplete give feedback for that single order.
        val activeOrder = orders?.filter {
            it.status == ACDeliveryOrder.Status.DeliveryComplete
        }

        if (!activeOrder.isNullOrEmpty()) {
            val fragment = ACDeliveryFeedbackFragment.createInstance(activeOrder) {
                showDefaultFragment()
            }
            // commitAllowingStateLoss lets the swap go through even if the reply arrives after
            // state was saved. In that case the change may not survive a restore.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * replace rather than add, so frameLayout holds only one child fragment at a time.
     */
    private fun showDefaultFragment() {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.frameLayout, ACDeliveryMerchantListFragment())
            .commitAllowingStateLoss()
    }
}
