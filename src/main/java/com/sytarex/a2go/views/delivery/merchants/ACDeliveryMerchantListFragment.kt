/*
 * Shows delivery merchants in a list with pull-to-refresh, a state view for loading, errors and
 * the empty case, and an alert banner. Each resume refreshes the banner alerts, tries to fill in
 * missing coordinates from a stored address, and reloads the data. Guests receive merchants
 * directly. Logged-in users receive stores, which are reduced to their active merchants with
 * duplicates removed. Both load paths end in showMerchants or in an identical error branch that
 * hides the list, stops the spinner and shows the error. Tapping a merchant opens the order flow,
 * and tapping any alert opens the address picker.
 */
package com.sytarex.a2go.views.delivery.merchants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getSupportActionBar
import com.sytarex.a2go.helpers.ACDeliveryAddressPreferences
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACRemoteConfig
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant
import com.sytarex.a2go.models.delivery.ACDeliveryStore
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.views.adapters.ACDeliveryMerchantsAdapter
import com.sytarex.a2go.views.addresspicker.ACAddressPickerActivity
import com.sytarex.a2go.views.customViews.ACAlertNotificationView
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.delivery.order.ACDeliveryFlowActivity
import com.google.android.gms.maps.model.LatLng

class ACDeliveryMerchantListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, ACDeliveryMerchantViewHolder.OnFoodMerchantListener {
    /**
     * The same handler runs for every alert type. It passes coordinates to the picker only when
     * both latitude and longitude are stored and otherwise passes null.
     */
    private var onAlertTypeClicked: (alertType: ACAlertNotificationView.AlertType) -> Unit = {
        val latitude = ACDeliveryAddressPreferences.latitude
        val longitude = ACDeliveryAddressPreferences.longitude
        val latLng = if (latitude == null || longitude == null) null else LatLng(latitude, longitude)

        startActivity(ACAddressPickerActivity.getIntent(requireContext(), R.color.colorDelivery, latLng))
    }

    /**
     * Created on first use in initUI, with this fragment as the merchant tap listener.
     */
    private val adapter: ACDeliveryMerchantsAdapter   by lazy { ACDeliveryMerchantsAdapter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_food_merchants_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    override fun onResume() {
        super.onResume()

        // The login alert's flag is true only when there is no current user, and the address
        // alert's flag is true only when one exists, so the two flags are always opposite.
        requireView().findViewById<ACAlertNotificationView>(R.id.notificationView).updateAlert(ACAlertNotificationView.AlertType.LOG_IN, ACLoginManager.getCurrentUser() == null)
        requireView().findViewById<ACAlertNotificationView>(R.id.notificationView).updateAlert(ACAlertNotificationView.AlertType.DELIVERY_ADDRESS, ACLoginManager.getCurrentUser() != null)

        // If coordinates are missing, they are recalculated from the stored delivery address, or
        // from the user's profile address when none is stored. When neither exists, nothing is
        // done. The load below does not wait for this recalculation.
        if (ACDeliveryAddressPreferences.latitude == null || ACDeliveryAddressPreferences.longitude == null) {
            val currentStoredAddress = ACDeliveryAddressPreferences.address ?: ACLoginManager.getCurrentUser()?.address?.address

            currentStoredAddress?.let { address ->
                ACDeliveryAddressPreferences.recalculateCoordinates(address)
            }
        }

        // Reloading on every resume means a login or logout that happened elsewhere selects the
        // other data source.
        loadStoresOrMerchants()
    }

    override fun onRefresh() {
        loadStoresOrMerchants()
    }

    override fun onOpenFoodMerchantPackages(foodMerchant: ACDeliveryMerchant) {
        startActivity(activity?.let { ACDeliveryFlowActivity.getIntent(it, foodMerchant) })
    }

    private fun initUI() {
        getSupportActionBar()?.setTitle(R.string.delivery_locations_title)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        // The loading state stays visible until the first reply either shows the list or replaces
        // it with an error.
        requireView().findViewById<ACUiStateView>(R.id.errorLayout).showLoadingState()
        // Retry goes through the same login check as refresh and resume.
        requireView().findViewById<ACUiStateView>(R.id.errorLayout).setOnRetry { loadStoresOrMerchants() }

        requireView().findViewById<RecyclerView>(R.id.foodLocationsRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.foodLocationsRecyclerView).adapter = adapter

        requireView().findViewById<ACAlertNotificationView>(R.id.notificationView).setOnAlertTypeClicked(onAlertTypeClicked)

        // The remote config value is read once, when the view is created.
        requireView().findViewById<View>(R.id.promotionHeader).visibility = if (ACRemoteConfig.showDeliveryPromotionHeader) View.VISIBLE else View.GONE
    }

    private fun loadStoresOrMerchants() {
        // Guests load the merchant list itself, and logged-in users load their stores.
        if (!ACLoginManager.isUserLoggedIn()) {
            loadMerchants()
        } else {
            loadStores()
        }
    }

    private fun loadMerchants() {
        // The callbacks use the nullable view because a reply can arrive after the view is
        // destroyed, and then they do nothing.
        ACDeliveryClient.getMerchants(successListener = { merchants ->
            showMerchants(merchants)
        }, errorListener = { error ->
            view?.findViewById<RecyclerView>(R.id.foodLocationsRecyclerView)?.visibility = View.GONE
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            view?.findViewById<ACUiStateView>(R.id.errorLayout)?.showError(error)
        })
    }

    private fun loadStores() {
        // Stores are converted to merchants here, so both paths share showMerchants.
        ACDeliveryClient.getStores(successListener = { stores ->
            val merchants = getMerchantsFromStores(stores)
            showMerchants(merchants)
        }, errorListener = { error ->
            view?.findViewById<RecyclerView>(R.id.foodLocationsRecyclerView)?.visibility = View.GONE
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            view?.findViewById<ACUiStateView>(R.id.errorLayout)?.showError(error)
        })
    }

    // Collects the active merchants of the stores, each merchant id only once
    private fun getMerchantsFromStores(stores: List<ACDeliveryStore>?): List<ACDeliveryMerchant> {
        // For example, stores A (merchant 1, active), B (merchant 1, active), C (merchant 2,
        // inactive) and D (no merchant) yield [merchant 1]. First-seen order is kept.
        val md = mutableListOf<ACDeliveryMerchant>()
        stores?.forEach { store ->
            val merchant = store.merchant
            if (merchant != null) {
                if (merchant.isActive) {
                    if (!md.any { it.id == merchant.id }) {
                        md.add(merchant)
                    }
                }
            }
        }

        // Null stores give an empty list, which showMerchants turns into the empty state.
        return md
    }

    private fun showMerchants(merchants: List<ACDeliveryMerchant>?) {
        // The refresh spinner stops whether or not there are merchants to show.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false

        // A null or empty list hides the list and shows a fixed empty-state message instead of a
        // network error.
        if (!merchants.isNullOrEmpty()) {
            view?.findViewById<ACUiStateView>(R.id.errorLayout)?.hide()
            view?.findViewById<RecyclerView>(R.id.foodLocationsRecyclerView)?.visibility = View.VISIBLE
            adapter.setMerchants(merchants)
        } else {
            view?.findViewById<RecyclerView>(R.id.foodLocationsRecyclerView)?.visibility = View.GONE
            view?.findViewById<ACUiStateView>(R.id.errorLayout)?.showError(null, getString(R.string.delivery_merchants_empty_state))
        }
    }
}
