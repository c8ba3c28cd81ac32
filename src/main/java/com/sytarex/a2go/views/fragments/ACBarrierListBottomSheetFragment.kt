/*
 * Shows the parking barriers near an active rental in a bottom sheet and lets the user open one.
 * The reservation ID comes in through the arguments from createInstance. Barriers are reloaded on
 * resume, on retry, on the first phone location fix and when the car's Bluetooth-reported position
 * moves more than 100 by distanceTo. Each load cancels the one before it, and results come back
 * through the BarrierListResponseHandler callbacks. Every load and open request sends both the
 * phone's last known location and lastCarLocation, which the Bluetooth observer updates.
 */
package com.sytarex.a2go.views.fragments

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.distanceTo
import com.sytarex.a2go.extensions.latLng
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.models.ACBarrier
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACBarriersClient
import com.sytarex.a2go.network.interfaces.BarrierListResponseHandler
import com.sytarex.a2go.network.interfaces.BarrierResponseHandler
import com.sytarex.a2go.views.adapters.ACBarrierListRecyclerAdapter
import com.sytarex.a2go.views.customViews.ACBarrierLocationViewHolder
import com.sytarex.a2go.views.customViews.ACBaseBottomSheetFragment
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.fragment_barrier_list.*
import retrofit2.Call

class ACBarrierListBottomSheetFragment : ACBaseBottomSheetFragment(),
        ACBarrierLocationViewHolder.OnBarrierActionListener, BarrierListResponseHandler,
        ACLocationManager.ACLocationListener {

    companion object {
        private const val ARG_RESERVATION_ID = "argReservationId"

        /**
         * Use this factory so the reservation ID is in the arguments that onCreate reads with
         * requireArguments.
         */
        fun createInstance(reservationID: String): ACBarrierListBottomSheetFragment {
            val fragment = ACBarrierListBottomSheetFragment()
            val arguments = Bundle()
            arguments.putString(ARG_RESERVATION_ID, reservationID)
            fragment.arguments = arguments
            return fragment
        }
    }

    private val barriersClient = ACBarriersClient()
    /**
     * Holds only the latest barrier-list request so loadBarriers can cancel it before it starts a
     * new one.
     */
    private var barriersCall: Call<*>? = null
    private lateinit var reservationId: String

    private lateinit var locationManager: ACLocationManager
    /**
     * Stays null until the first car position arrives from bleConnection, so loads before then
     * send no car location.
     */
    private var lastCarLocation: LatLng? = null

    private var adapter: ACBarrierListRecyclerAdapter? = null

    /**
     * Must be set before onViewCreated, because that is the only time subscribeBleLocationUpdates
     * reads it.
     */
    var bleConnection: BleConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        locationManager = ACLocationManager(this)
        reservationId = requireArguments().getString(ARG_RESERVATION_ID, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_barrier_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView.text = getString(R.string.active_rent_parking_barriers)

        errorView.setOnRetry { loadBarriers() }
        closeImageView.setOnClickListener { dismiss() }

        subscribeBleLocationUpdates()
    }

    override fun onResume() {
        super.onResume()

        // The listener is attached only between onResume and onPause, so location callbacks arrive
        // only while the sheet is in the foreground.
        locationManager.setListener(this)
        locationManager.startLocationUpdates()
        loadBarriers()
    }

    override fun onPause() {
        super.onPause()

        locationManager.setListener(null)
        locationManager.stopLocationUpdates()
    }

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        // The load in onResume may have run before any phone fix existed. A car location already
        // makes loads precise enough, so this extra reload is skipped in that case.
        if (firstUpdate && lastCarLocation == null) {
            loadBarriers()
        }
    }

    override fun onPermissionChanged(granted: Boolean) {
        locationManager.startLocationUpdates()
    }

    private fun subscribeBleLocationUpdates() {
        // With no connection the list still loads, but it uses only the phone's location.
        val connection = bleConnection ?: return
        Transformations
            .map(connection.requireManager().bleData) { it.geoLocation?.latLng }
            .observe(viewLifecycleOwner) { carLocation ->
                // Reload barriers only when the car moved noticeably.
                val distance = carLocation?.distanceTo(lastCarLocation)
                // Null means no car position was reported, and that path also stores null and
                // reloads. For example, moving 150 triggers a reload, but moving 40 keeps the old
                // lastCarLocation, so later distances are still measured from that stored point.
                if (distance == null || distance > 100) {
                    lastCarLocation = carLocation
                    loadBarriers()
                }
            }
    }

    override fun onOpenBarrier(viewHolder: ACBarrierLocationViewHolder, barrier: ACBarrier) {
        barrier.id ?: return

        viewHolder.showLoading(true)
        barriersClient.performBarrierAction(
                ACBarriersClient.Action.Open,
                reservationId,
                barrier.id,
                locationManager.lastKnownLocation?.latLng,
                lastCarLocation,
                object: BarrierResponseHandler {
                    override fun onBarrierReceived(receivedBarrier: ACBarrier?) {
                        // The response can arrive after the sheet was dismissed. requireContext
                        // would throw once the fragment is detached.
                        if (!this@ACBarrierListBottomSheetFragment.isAdded) return
                        viewHolder.showLoading(false)
                    }

                    override fun onFailure(error: ACError) {
                        if (!this@ACBarrierListBottomSheetFragment.isAdded) return
                        viewHolder.showLoading(false)
                        ACDialogHelper.showErrorDialog(requireContext(), error)
                    }
                })
    }

    override fun onBarrierListReceived(barrierList: List<ACBarrier>?) {
        if (!isAdded) return

        // A null list and an empty list both count as no nearby barriers, and both show the
        // empty-state message instead of a list.
        if (!barrierList.isNullOrEmpty()) {
            // Barrier list received successfully, set up barrier list recycler.
            setUpRecyclerView(barrierList)
            errorView.hide()
            recyclerView.visibility = View.VISIBLE
        } else {
            // Show error message if barrier list is empty.
            errorView.showError(
                    R.drawable.ic_barrier_empty,
                    getString(R.string.barrier_list_error_no_nearby_barriers))
            recyclerView.visibility = View.GONE
        }
    }

    override fun onFailure(error: ACError) {
        if (!isAdded) return
        // Cancelled requests come from loadBarriers replacing a call that is still running, so
        // they are not shown as errors.
        if (!error.requestCanceled) {
            errorView.showError(error)
        }
    }

    private fun loadBarriers() {
        // The full loading state appears only when nothing is listed yet. Later refreshes keep the
        // current rows visible until new data replaces them.
        if ((adapter?.itemCount ?: 0 ) == 0) {
            errorView.showLoadingState()
            recyclerView.visibility = View.GONE
        }

        barriersCall?.cancel()
        barriersCall = barriersClient.loadBarriers(
                reservationId,
                locationManager.lastKnownLocation?.latLng,
                lastCarLocation,
                this)
    }

    private fun setUpRecyclerView(barriers: List<ACBarrier>) {
        // A new adapter is built on every successful load, replacing the old list as a whole.
        adapter = ACBarrierListRecyclerAdapter(barriers, this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

}
