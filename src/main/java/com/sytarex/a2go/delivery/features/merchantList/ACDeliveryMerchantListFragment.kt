/*
 * Shows delivery merchants and reloads them on every resume and pull-to-refresh. Signed-out users
 * get merchants directly, while signed-in users get stores reduced to unique active merchants.
 * Both paths end in showMerchants, which fills the adapter or shows an empty or error state in
 * errorLayout. Tapping a merchant row goes through the holder's listener implemented here and
 * opens the order flow. Tapping an alert opens the address picker, whose result is stored in
 * ACDeliveryAddressPreferences.
 */
package com.sytarex.a2go.delivery.features.merchantList

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodMerchantsListBinding
import com.sytarex.a2go.delivery.data.local.ACDeliveryAddressPreferences
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.sytarex.a2go.delivery.data.models.ACDeliveryStore
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.delivery.features.orderFlow.ACDeliveryFlowActivity
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.getSupportActionBar
import com.sytarex.a2go.main.features.ACAlertNotificationView
import com.sytarex.a2go.main.features.addressPicker.ACAddressPickerActivity
import com.sytarex.a2go.main.features.addressPicker.ACPlace
import com.google.android.gms.maps.model.LatLng

class ACDeliveryMerchantListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, ACDeliveryMerchantViewHolder.OnFoodMerchantListener {

    private var _binding: FragmentFoodMerchantsListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Registered at construction, as the Activity Result API requires. Only RESULT_OK saves
     * anything, and a missing intent or extra saves every field as null.
     */
    private val openSelectAddressActivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val selectedLocation = data?.getParcelableExtra<ACPlace>("extra_selected_location")
            ACDeliveryAddressPreferences.saveAddress(
                selectedLocation?.address,
                selectedLocation?.postalCode,
                selectedLocation?.cityAndCountry,
                selectedLocation?.latLng
            )
        }
    }

    /**
     * The alert type is ignored, so every alert opens the picker. Saved coordinates are passed
     * only when both latitude and longitude are stored; otherwise null is passed.
     */
    private val onAlertTypeClicked: (type: ACAlertNotificationView.AlertType) -> Unit = {
        val latLng: LatLng? = if (ACDeliveryAddressPreferences.latitude != null && ACDeliveryAddressPreferences.longitude != null) {
            LatLng(ACDeliveryAddressPreferences.latitude!!, ACDeliveryAddressPreferences.longitude!!)
        } else {
            null
        }

        openSelectAddressActivity.launch(ACAddressPickerActivity.getIntent(requireContext(), R.color.colorDelivery, latLng))
    }

    /**
     * Created on first use in initUI and kept across view recreation.
     */
    private val adapter by lazy {
        ACDeliveryMerchantsAdapter(this@ACDeliveryMerchantListFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding =  FragmentFoodMerchantsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    override fun onResume() {
        super.onResume()

        // Exactly one alert gets true: LOG_IN when no user is signed in, DELIVERY_ADDRESS when one
        // is.
        binding.notificationView.updateAlert(ACAlertNotificationView.AlertType.LOG_IN, ACLoginManager.getCurrentUser() == null)
        binding.notificationView.updateAlert(ACAlertNotificationView.AlertType.DELIVERY_ADDRESS, ACLoginManager.getCurrentUser() != null)

        // Missing coordinates are recalculated from the saved delivery address, else from the
        // user's profile address; with neither, nothing happens.
        if (ACDeliveryAddressPreferences.latitude == null || ACDeliveryAddressPreferences.longitude == null) {
            val address = ACDeliveryAddressPreferences.address ?: ACLoginManager.getCurrentUser()?.address?.address
            if (address != null) {
                ACDeliveryAddressPreferences.recalculateCoordinates(address)
            }
        }

        // Because this runs on each resume, returning from the picker reloads the list.
        loadStoresOrMerchants()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onRefresh() {
        loadStoresOrMerchants()
    }

    override fun onOpenFoodMerchantPackages(foodMerchant: ACDeliveryMerchant) {
        activity?.let {
            startActivity(ACDeliveryFlowActivity.getIntent(it, foodMerchant))
        }
    }

    private fun initUI() {
        getSupportActionBar()?.setTitle(R.string.delivery_locations_title)

        binding.swipeRefreshLayout.setOnRefreshListener(this@ACDeliveryMerchantListFragment)

        // The loading state stays until showMerchants or an error callback replaces it.
        binding.errorLayout.showLoadingState()
        binding.errorLayout.setOnRetry {
            loadStoresOrMerchants()
        }

        binding.foodLocationsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.foodLocationsRecyclerView.adapter = adapter
        binding.notificationView.onAlertTypeClicked = onAlertTypeClicked

        binding.promotionHeader.root.visibility = View.GONE

    }

    private fun loadStoresOrMerchants() {
        // if user is not logged in load merchants, otherwise load stores
        if (!ACLoginManager.isUserLoggedIn()) {
            loadMerchants()
        } else {
            loadStores()
        }
    }

    private fun loadMerchants() {
        // On error, the callback re-reads _binding and returns if the view was destroyed before
        // the response arrived. Otherwise it hides the list, stops the spinner and shows the
        // error. loadStores handles errors the same way.
        ACDeliveryClient.getMerchants({ foodMerchants ->
            showMerchants(foodMerchants)
        }, { error ->
            val binding = _binding ?: return@getMerchants
            binding.foodLocationsRecyclerView.visibility = View.GONE
            binding.swipeRefreshLayout.isRefreshing = false

            binding.errorLayout.showError(error)
        })
    }

    private fun loadStores() {
        ACDeliveryClient.getStores({ stores ->
            showMerchants(getMerchantsFromStores(stores))
        }, { error ->
            val binding = _binding ?: return@getStores
            binding.foodLocationsRecyclerView.visibility = View.GONE
            binding.swipeRefreshLayout.isRefreshing = false
            binding.errorLayout.showError(error)
        })
    }

    /**
     * Keeps each store's present, active merchant once per id, in first-seen order; null input
     * gives an empty list. Stores A(m1), B(m1) and C(m2 inactive) give [m1].
     */
    private fun getMerchantsFromStores(stores: List<ACDeliveryStore>?): List<ACDeliveryMerchant> {
        val list = arrayListOf<ACDeliveryMerchant>()

        stores?.forEach { store ->
            val merchant = store.merchant
            if (merchant != null && merchant.isActive) {
                if (list.none { it.id == merchant.id }) {
                    list.add(merchant)
                }
            }
        }

        return list
    }

    private fun showMerchants(merchants: List<ACDeliveryMerchant>?) {
        // Ignores results arriving after the fragment is detached.
        if (!isAdded) return
        binding.swipeRefreshLayout.isRefreshing = false
        // Null and empty both show the empty-state text instead of the list.
        if (merchants.isNullOrEmpty()) {
            binding.foodLocationsRecyclerView.visibility = View.GONE
            context?.getString(R.string.delivery_merchants_empty_state)?.let {
                binding.errorLayout.showError(null, it)
            }
        } else {
            binding.errorLayout.hide()
            binding.foodLocationsRecyclerView.visibility = View.VISIBLE

            // The adapter setter derives the promotions row and redraws everything.
            adapter.merchants = merchants
        }
    }

}
