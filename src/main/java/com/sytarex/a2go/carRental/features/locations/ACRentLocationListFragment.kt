/*
 * Shows a list of rental locations fetched through ACRentLocationsClient, passing the device's
 * last known position when one exists. A load starts on every resume, on pull-to-refresh, on the
 * error view's retry and on the first location fix. Cached and network results both go through
 * showLocations. A failure replaces the screen with the error view only while the adapter is still
 * empty. Location updates run only between onResume and onPause, and the fragment is the location
 * manager's listener only during that time.
 */
package com.sytarex.a2go.carRental.features.locations

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.carRental.data.ACRentLocationsClient
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.FragmentRentLocationsBinding
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.getLatLng
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.RentLocationListResponseHandler

class ACRentLocationListFragment :
    Fragment(),
    SwipeRefreshLayout.OnRefreshListener,
    ACILocationManager.ACLocationListener {

    private var _binding: FragmentRentLocationsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window, so
     * asynchronous callbacks read _binding and return when it is null.
     */
    val binding get() = _binding!!

    var locationSelectedListener: OnRentLocationSelectedListener? = null
    /**
     * The lazy adapter captures locationSelectedListener when first accessed in initUi, so the
     * listener must be assigned before the view is created; a later assignment never reaches the
     * adapter.
     */
    private val adapter by lazy { ACRentLocationListRecyclerAdapter(locationSelectedListener) }
    private val rentLocationsClient by lazy { ACRentLocationsClient() }
    private lateinit var locationManager: ACLocationManager

    companion object {
        const val ARG_LOCATION = "location"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in a view callback because onViewCreated and onResume both use
        // the lateinit manager.
        locationManager = ACLocationManager(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRentLocationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        // Requested after initUi, so the loading state is already on screen while the permission
        // prompt is open.
        locationManager.requestLocationPermission(this)
    }

    override fun onResume() {
        super.onResume()
        locationManager.listener = this
        // The listener is set before updates start so that the first fix reaches locationUpdated
        // and triggers a second load with a position.
        locationManager.startLocationUpdates()
        loadLocations()
    }

    override fun onPause() {
        super.onPause()
        // Detaching the listener stops location callbacks from reaching a paused fragment.
        locationManager.listener = null
        locationManager.stopLocationUpdates()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the request code is forwarded; the permissions and grantResults arrays are not read
        // here.
        locationManager.onRequestPermissionsResult(requestCode)
    }

    override fun onRefresh() {
        loadLocations()
    }

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        // Only the first fix reloads, so the list is requested again once with a position instead
        // of on every update.
        if (firstUpdate) loadLocations()
    }

    override fun onPermissionChanged(granted: Boolean) {
        // Runs whether granted is true or false.
        locationManager.startLocationUpdates()
    }

    private fun initUi() {
        binding.errorView.setOnRetry { loadLocations() }
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // Pull-to-refresh stays off during the initial loading and error states; showLocations
        // turns it on once a list is shown.
        binding.swipeRefreshLayout.isEnabled = false
        binding.locationsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.locationsRecyclerView.adapter = adapter
        binding.locationsRecyclerView.visibility = View.GONE
        binding.errorView.showLoadingState()
    }

    private fun loadLocations() {
        // Null when no fix is known yet, for example on the first resume, so the request is then
        // sent without a position.
        val latLng = locationManager.lastKnownLocation?.getLatLng()
        rentLocationsClient.loadLocations(latLng,
            object : RentLocationListResponseHandler {
                override fun fromCache(locationList: List<ACRentLocation>) {
                    showLocations(locationList)
                }

                override fun onRentLocationListReceived(locationList: List<ACRentLocation>?) {
                    // A null list leaves the screen unchanged, whether it shows the loading state
                    // or an earlier list.
                    locationList ?: return
                    showLocations(locationList)
                }

                override fun onFailure(error: ACError) {
                    // The response can arrive after onDestroyView, so nothing is touched once the
                    // view is gone.
                    val binding = _binding ?: return
                    // Keep showing already loaded locations instead of the error
                    if (adapter.itemCount > 0) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        return
                    }
                    binding.errorView.showError(error)
                    binding.locationsRecyclerView.visibility = View.GONE
                    // Refreshing is disabled again so that the error view's retry is the only way
                    // to start a new load.
                    binding.swipeRefreshLayout.isEnabled = false
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            })
    }

    /**
     * Can run twice for one load, first with cached data and then with the network result; the
     * second list replaces the first.
     */
    private fun showLocations(locationList: List<ACRentLocation>) {
        val binding = _binding ?: return
        binding.errorView.hide()
        adapter.locationList = locationList
        binding.locationsRecyclerView.visibility = View.VISIBLE
        binding.swipeRefreshLayout.isEnabled = true
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
