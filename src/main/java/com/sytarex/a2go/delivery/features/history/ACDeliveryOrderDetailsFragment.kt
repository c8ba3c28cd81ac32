/*
 * Shows the full details of one delivery order. These are the recipient name and address, the
 * order number, the package, delivery and total costs in the user's currency, and a list of the
 * order's packages. getInstance stores the order and a tracking flag in the arguments, and both
 * are read lazily on first use in initUi, which runs from onViewCreated. Only when the flag is set
 * does initUi configure the tracking button and the status seek bar showing the order's current
 * step; otherwise both keep their layout defaults. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.sytarex.a2go.delivery.features.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodHistoryItemDetailsBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.features.activeOrders.ACDeliveryActiveOrderTrackingActivity
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round

class ACDeliveryOrderDetailsFragment : Fragment() {

    companion object {
        private const val ARG_ORDER = "argOrder"
        private const val ARG_SHOW_TRACKING = "argShowTracking"

        fun getInstance(foodOrder: ACDeliveryOrder, shouldShowTracking: Boolean) =
            ACDeliveryOrderDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ORDER, foodOrder)
                    putBoolean(ARG_SHOW_TRACKING, shouldShowTracking)
                }
            }
    }

    private val order: ACDeliveryOrder by lazy {
        requireArguments().getSerializable(ARG_ORDER) as ACDeliveryOrder
    }
    private val shouldShowTracking: Boolean by lazy {
        requireArguments().getBoolean(ARG_SHOW_TRACKING)
    }
    private var _binding: FragmentFoodHistoryItemDetailsBinding? = null
    /**
     * Throws if used outside the view lifecycle, for example from a callback that runs after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFoodHistoryItemDetailsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding lets the view hierarchy be released while the fragment instance may
        // still be kept.
        _binding = null
    }

    private fun initUi() {
        // Init Header
        binding.nameTextView.text = "${order.client.firstName} ${order.client.lastName}"
        binding.addressTextView.text = order.deliveryAddress.address
        binding.zipAndCityTextView.text = "${order.deliveryAddress.zipCode} ${order.deliveryAddress.city}"
        binding.orderNumberTextView.text = order.id

        // Set price texts
        val currency = ACLoginManager.getUserCurrency()
        binding.packagesCostTextView.text =
            getString(R.string.delivery_checkout_packages_cost, "${order.price.round()} $currency")
        binding.deliveryCostTextView.text =
            getString(R.string.delivery_checkout_delivery_cost, "${order.delivery.price.round()} $currency")
        // The sum is rounded as a whole, not the two rounded parts, so the total may differ from
        // adding the two displayed figures.
        binding.totalCostTextView.text = getString(R.string.delivery_checkout_total_cost, "${(order.price + order.delivery.price).round()} $currency")

        // Init RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        ACDeliveryHistoryPackagesAdapter().apply {
            binding.recyclerView.adapter = this
            // The list uses joinedPackages, while the activity title counts order.packages.
            items = order.joinedPackages
        }

        if (shouldShowTracking) {
            binding.trackingButton.setOnClickListener {
                startActivity(ACDeliveryActiveOrderTrackingActivity.createIntent(requireContext(), order))
            }
            // The button shows only when the order has tracking ids, and the line below enables it
            // only while the status is DeliveryPending.
            binding.trackingButton.visibility = if (order.deliveryTrackingIds.isNotEmpty()) View.VISIBLE else View.GONE

            binding.statusSeekBar.visibility = View.VISIBLE

            val status = order.getStatus()

            binding.statusSeekBar.setIndicatorText(status?.titleRes?.let { context?.getString(it) })
            // A null status leaves the indicator text null and puts the bar at step 0.
            binding.statusSeekBar.currentStep = status?.stepNumber ?: 0

            binding.trackingButton.isEnabled = status == ACDeliveryOrder.Status.DeliveryPending
        }
    }

}
