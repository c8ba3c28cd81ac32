/*
 * Shows a bottom sheet of parking barriers for one reservation and lets the user open one. The
 * list is fetched through the barriers repository, using the phone's last known location and the
 * car's last position. onCreate reads the reservation argument and builds the repository. onResume
 * starts phone location updates and loads the list, and onPause stops the updates. The list also
 * reloads on retry, on the first phone fix while no car position is known, and when the car
 * position reported over BLE moves more than 100 from the position of the last reload.
 */
package com.sytarex.a2go.main.features.barriers

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentBarrierListBinding
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.distanceTo
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.barriers.ACBarriersRepository
import com.sytarex.a2go.main.data.repositories.barriers.manualInject
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.bottomSheetMenu.ACBaseBottomSheetFragment
import com.sytarex.a2go.main.features.rentFlow.mainFragment.BleConnection
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ACBarrierListBottomSheetFragment :
    ACBaseBottomSheetFragment(),
    ACBarrierLocationViewHolder.OnBarrierActionListener, ACILocationManager.ACLocationListener {

    private var _binding: FragmentBarrierListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding: FragmentBarrierListBinding get() = _binding!!
    /**
     * Stays null until the first non-empty successful load. Its item count decides whether
     * loadBarriers shows the full loading state.
     */
    private var adapter: ACBarrierListRecyclerAdapter? = null

    private lateinit var locationManager: ACLocationManager

    private lateinit var reservation: ACReservation
    private lateinit var barriersRepository: ACBarriersRepository
    /**
     * Must be set before onViewCreated, because the car-location subscription reads it only there;
     * if it is null, car movement never triggers reloads.
     */
    var bleConnection: BleConnection? = null
    /**
     * Converts the setting from seconds to milliseconds, so a setting of 5 gives 5000. It is
     * evaluated once, at construction, and missing settings give 0.
     */
    private val manipulateTimeoutMillis = (ACAllSettingsRepository().getCurrentSettings()?.barriers?.manipulateTimeout ?: 0) * 1000
    /**
     * Car position at the last car-driven reload. It is sent with every load and open request.
     */
    private var lastCarLocation: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationManager = ACLocationManager(this)

        // A missing or wrongly typed argument throws, so the fragment must be built through
        // createInstance.
        reservation = requireArguments().get(ARG_RESERVATION) as? ACReservation ?: throw Exception("ACBarrierListBottomSheetFragment expects a Reservation parameter.")
        barriersRepository = ACBarriersRepository.manualInject(reservation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBarrierListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.headerView.titleTextView.text = getString(R.string.active_rent_parking_barriers)

        binding.errorView.onRetry = { loadBarriers() }

        binding.headerView.closeImageView.setOnClickListener { dismiss() }
        subscribeBleLocationUpdates()
    }

    override fun onResume() {
        super.onResume()
        locationManager.listener = this
        locationManager.startLocationUpdates()
        loadBarriers()
    }

    override fun onPause() {
        super.onPause()
        locationManager.listener = null
        locationManager.stopLocationUpdates()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun locationUpdated(isFirstLocationUpdate: Boolean, location: Location) {
        // Only the first phone fix reloads, and only while no car position is known; once the car
        // reports a position, the car-distance check drives reloads instead.
        if (isFirstLocationUpdate && lastCarLocation == null) {
            loadBarriers()
        }
    }

    override fun onPermissionChanged(isGranted: Boolean) {
        locationManager.startLocationUpdates()
    }
    private fun subscribeBleLocationUpdates() {
        val bleConnection = bleConnection ?: return
        bleConnection.requireManager().bleData.map {
            it.geoLocation?.latLng
        }.observe(viewLifecycleOwner) {
            // Reload only when the car has moved noticeably since the last reload
            val distanceFromLastLocation =  it?.distanceTo(lastCarLocation)
            // A null distance, which occurs at least when the update has no car position, also
            // reloads and sets lastCarLocation to null. For example, moving 150 from the last
            // point reloads, while moving 80 does not.
            if (distanceFromLastLocation == null || distanceFromLastLocation > 100f) {
                lastCarLocation = it
                loadBarriers()
            }
        }
    }

    override fun onOpenBarrier(viewHolder: ACBarrierLocationViewHolder, barrier: ACBarrier) {
        // The row spinner stays on until the request ends. After a success it is kept for
        // manipulateTimeoutMillis more, and with a zero setting it goes off at once.
        viewHolder.showLoading(true)
        lifecycleScope.launch {
            val response = barriersRepository.openBarrier(
                reservation.id!!,
                barrier.id,
                locationManager.lastKnownLocation?.latLng,
                lastCarLocation
            )
            when (response) {
                is NetworkResponse.Success -> {
                    delay(manipulateTimeoutMillis.toLong())
                    viewHolder.showLoading(false)
                }
                is NetworkResponse.Error -> {
                    viewHolder.showLoading(false)
                    ACDialogHelper.showErrorDialog(
                        requireContext(),
                        response.data
                    )
                }
            }
        }
    }

    private fun loadBarriers() {
        // The full loading state appears only when nothing is listed yet. When rows already exist,
        // the reload runs in the background and the current list stays visible.
        if (adapter?.itemCount ?: 0 == 0) {
            binding.errorView.showLoadingState()
            binding.recyclerView.isVisible = false
        }

        lifecycleScope.launch {
            val response = barriersRepository.loadBarriers(reservation.id!!, locationManager.lastKnownLocation?.latLng, lastCarLocation)
            when (response) {
                is NetworkResponse.Success -> {
                    val barriers = response.data
                    if (barriers.isNotEmpty()) {
                        // Each non-empty result replaces the adapter and layout manager with new
                        // ones instead of updating the existing adapter.
                        setUpRecyclerView(barriers)
                        binding.errorView.hide()
                        binding.recyclerView.isVisible = true
                    } else {
                        binding.errorView.showError(
                            R.drawable.ic_barrier_empty,
                            getString(R.string.barrier_list_error_no_nearby_barriers)
                        )
                        binding.recyclerView.isVisible = false
                    }
                }
                is NetworkResponse.Error -> {
                    // Recycler visibility is left as it was on error.
                    binding.errorView.showError(response.data)
                }
            }
        }
    }

    private fun setUpRecyclerView(barriers: List<ACBarrier>) {
        adapter = ACBarrierListRecyclerAdapter(barriers, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    companion object {
        private const val ARG_RESERVATION = "argReservation"

        fun createInstance(reservation: ACReservation): ACBarrierListBottomSheetFragment {
            val fragment = ACBarrierListBottomSheetFragment()
            val args = Bundle()
            // Stored as Serializable under the key that onCreate reads back.
            args.putSerializable(ARG_RESERVATION, reservation)
            fragment.arguments = args
            return fragment
        }
    }
}
