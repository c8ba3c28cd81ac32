/*
 * Fills the detail screen for one order: client name, address, order number, cost breakdown and
 * package list, plus an optional status and tracking section. The order and the flag come from the
 * bundle built by getInstance and are read lazily. initUi runs from onViewCreated because it
 * writes through requireView. When the flag is false, the tracking views keep whatever state the
 * layout gives them.
 */
package com.sytarex.a2go.views.delivery.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.views.adapters.ACDeliveryHistoryPackagesAdapter
import com.sytarex.a2go.views.delivery.activeorders.ACDeliveryActiveOrderTrackingActivity
import kotlinx.android.synthetic.main.fragment_food_history_item_details.view.*
import java.io.Serializable

class ACDeliveryOrderDetailsFragment : Fragment() {

	/**
	 * requireArguments throws if the fragment was not created through getInstance.
	 */
	private val order: ACDeliveryOrder by lazy { requireArguments().getSerializable(ARG_ORDER) as ACDeliveryOrder }
	private val shouldShowTracking by lazy { requireArguments().getBoolean(ARG_SHOW_TRACKING) }

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? =
		inflater.inflate(R.layout.fragment_food_history_item_details, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initUi()
	}

	private fun initUi() {
		requireView().nameTextView.text = order.client.firstName + " " + order.client.lastName
		requireView().addressTextView.text = order.deliveryAddress.address
		// Zip code and city share one line, separated by a space.
		requireView().zipAndCityTextView.text = "${order.deliveryAddress.zipCode} ${order.deliveryAddress.city}"
		requireView().orderNumberTextView.text = order.id

		val currencyLabel = ACLoginManager.getUserCurrency()
		val packagesPrice = order.price
		val deliveryPrice = order.delivery.price
		// The total is summed before rounding, so it is rounded once rather than built by adding
		// the two rounded parts.
		val totalCost = packagesPrice + deliveryPrice

		// Each amount is formatted as the rounded value, a space and the user's currency label,
		// and then inserted into its string resource.
		requireView().packagesCostTextView.text = getString(R.string.delivery_checkout_packages_cost, "${packagesPrice.round()} $currencyLabel")
		requireView().deliveryCostTextView.text = getString(R.string.delivery_checkout_delivery_cost, "${deliveryPrice.round()} $currencyLabel")
		requireView().totalCostTextView.text = getString(R.string.delivery_checkout_total_cost, "${totalCost.round()} $currencyLabel")

		requireView().recyclerView.layoutManager = LinearLayoutManager(context)
		val adapter = ACDeliveryHistoryPackagesAdapter()
		requireView().recyclerView.adapter = adapter
		// The list shows joinedPackages, while the activity title counts order.packages.
		adapter.setItems(order.joinedPackages)

		if (shouldShowTracking) {
			requireView().trackingButton.setOnClickListener {
				startActivity(
					ACDeliveryActiveOrderTrackingActivity.createIntent(requireContext(), order)
				)
			}
			// The button shows only when the order has tracking ids.
			requireView().trackingButton.isVisible = order.deliveryTrackingIds.isNotEmpty()
			requireView().statusSeekBar.isVisible = true
			val status = order.status
			// A null status leaves the indicator text null.
			requireView().statusSeekBar.setIndicatorText(status?.titleRes?.let { context?.getString(it) })
			// A null status falls back to step 0.
			requireView().statusSeekBar.setCurrentStep(status?.stepNumber ?: 0)
			// The button stays visible but disabled unless the status is DeliveryPending.
			requireView().trackingButton.isEnabled = status == ACDeliveryOrder.Status.DeliveryPending
		}
	}

	companion object {
		private const val ARG_ORDER = "argOrder"
		private const val ARG_SHOW_TRACKING = "argShowTracking"

		fun getInstance(foodOrder: ACDeliveryOrder, showTracking: Boolean): ACDeliveryOrderDetailsFragment = ACDeliveryOrderDetailsFragment().apply {
			// The order is stored as Serializable; the cast throws if the model does not implement
			// it.
			arguments = bundleOf(ARG_ORDER to (foodOrder as Serializable), ARG_SHOW_TRACKING to showTracking)
		}
	}
}
