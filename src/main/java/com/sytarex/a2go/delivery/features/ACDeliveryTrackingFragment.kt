/*
 * Shows a map that tracks a delivery driver on the way to the drop-off point. `getInstance` stores
 * the order in the arguments, and `onCreateView` asks the child map fragment for its client.
 * `onMapReady` sets the title and loads the first location. On success it adds the driver and
 * drop-off markers, fits the camera to both, and starts a handler loop. Every 5 seconds that loop
 * fetches the driver's position, animates the marker there and shows the ETA. Polling stops in
 * `onPause`, and `onResume` restarts it once the markers exist.
 */
package com.sytarex.a2go.delivery.features

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentMapTrackingBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.models.ACDeliveryTrackingInfo
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.CameraUpdate
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLng
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLngBounds
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.Marker
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.Projection
import retrofit2.Call
import java.io.Serializable

class ACDeliveryTrackingFragment : Fragment(), MapKit.OnMapReadyCallback {

    companion object {
        private const val ARG_DELIVERY = "argCoordinatesDropOff"
        /**
         * Delay in milliseconds between driver-location requests.
         */
        private const val POLLING_INTERVAL = 5000L

        /**
         * The order must be `Serializable`, or the cast throws `ClassCastException`.
         */
        fun getInstance(delivery: ACDeliveryOrder): ACDeliveryTrackingFragment {
            return ACDeliveryTrackingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DELIVERY, delivery as Serializable)
                }
            }
        }
    }

    private var mapClient: MapClient? = null
    private var loadingDialog: ACDialog? = null

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    internal val driverLocationHandler = Handler()
    /**
     * Holds the most recent poll request, so `onPause` can cancel it.
     */
    private var driverLocationRequest: Call<*>? = null
    /**
     * Stays null until the first location load succeeds, and `onResume` uses that to decide
     * whether to poll.
     */
    private var driverLocation: Marker? = null
    private var dropOffLocation: Marker? = null

    /**
     * `requireArguments` throws if the fragment was not given arguments, as `getInstance` does.
     */
    private val delivery by lazy {
        requireArguments().get(ARG_DELIVERY) as ACDeliveryOrder
    }

    /**
     * The first tracking entry supplies the id used for polling and the drop-off coordinates. An
     * empty list throws when this is first read.
     */
    private val deliveryAf by lazy {
         delivery.deliveryTrackingIds[0]
    }

    private var _binding: FragmentMapTrackingBinding? = null
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMapTrackingBinding.inflate(inflater, container, false)

        // The map fragment is a child declared in the layout, and this fragment receives its
        // `onMapReady` callback.
        with(childFragmentManager.findFragmentById(R.id.mapFragment) as MapFragment) {
            getMapAsync(this@ACDeliveryTrackingFragment)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog stays up until the first location request succeeds or fails.
        loadingDialog = ACDialogHelper.showLoadingDialog(requireActivity(), getString(R.string.car_location_loading))
    }
    override fun onPause() {
        super.onPause()
        stopCheckingDriverLocation()
    }

    override fun onResume() {
        super.onResume()
        // True once the first load has added the markers, so resuming restarts polling only after
        // that; the first start comes from loadOrderLocation.
        if (driverLocation != null) {
            startCheckingDriverLocation()
        }
    }

    override fun onMapReady(mapClient: MapClient) {
        this.mapClient = mapClient
        // For 3 packages the title is "3 " plus the plural label. Otherwise it is the first
        // package's name, so at least one package is expected.
        binding.titleTextView.text = if (delivery.packages.size > 1) {
            "${delivery.packages.size} ${resources.getQuantityString(R.plurals.delivery_package_quantity, delivery.packages.size)}"
        } else {
            delivery.packages[0].name
        }
        loadOrderLocation()
    }

    private fun loadOrderLocation() {
        ACDeliveryClient.getOrderLocation(delivery.deliveryTrackingIds[0].id, {
            loadingDialog?.dismiss()
            addMarkers(it)
            zoomToFit()
            // The response can arrive before `onResume` has run, or after `onPause`. Checking
            // `isResumed` keeps polling from starting while paused; `onResume` starts it later
            // because the markers now exist.
            if (isResumed) startCheckingDriverLocation()
        }, {
            loadingDialog?.dismiss()
            // The dialog's button closes the host activity, since the screen cannot work without
            // the initial location.
            ACDialogHelper.showErrorDialog(requireActivity(), it.message.toString(), object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    activity?.finish()
                }
            })
        })
    }

    private fun addMarkers(it: ACDeliveryTrackingInfo) {
        driverLocation = addMarker(MapKit.newLatLng(it.latitude, it.longitude))
        dropOffLocation = addMarker(MapKit.newLatLng(
            deliveryAf.dropOffLatLng.latitude,
            deliveryAf.dropOffLatLng.longitude
        ), true)
    }

    /**
     * Returns null when the position is null or the map client is not set.
     */
    private fun addMarker(latLng: LatLng?, dropOffLocation: Boolean = false): Marker? {
        if (latLng == null) return null
        val bitmapDescriptor = if (dropOffLocation) {
            MapKit.getBitmapDescriptorFactory().fromResource(R.drawable.ic_marker_delivery_drop_off)
        } else {
            MapKit.getBitmapDescriptorFactory().fromResource(R.drawable.ic_marker_delivery_driver)
        }

        val markerOptions = MapKit.newMarkerOptions()
            .position(latLng)
            .icon(bitmapDescriptor)
        return mapClient?.addMarker(markerOptions).apply {
            // Returning true marks every marker click as handled.
            mapClient?.setOnMarkerClickListener { true }
        }
    }

    private fun zoomToFit() {
        val latLngBoundsBuilder = MapKit.newLatLngBoundsBuilder()
        // Both markers must exist, or `!!` throws. The camera fits both points with 256 px of
        // padding.
        latLngBoundsBuilder.include(dropOffLocation!!.position)
        latLngBoundsBuilder.include(driverLocation!!.position)
        val latLngBounds: LatLngBounds = latLngBoundsBuilder.build()
        val cameraUpdate: CameraUpdate = MapKit
            .getCameraUpdateFactory()
            .newLatLngBounds(latLngBounds, 256)

        mapClient?.moveCamera(cameraUpdate)
    }

    internal fun requestNewDriversLocation() {
        if (driverLocationRequest != null && !driverLocationRequest!!.isExecuted) return
        // The failure callback is empty, so a failed poll changes nothing and the next scheduled
        // run simply tries again.
        driverLocationRequest = ACDeliveryClient.getOrderLocation(deliveryAf.id, {
            updateDriversLocation(it)
        }, {
        })
    }

    private fun updateDriversLocation(it: ACDeliveryTrackingInfo) {
        // Guards against a poll response arriving before the first load has created the marker.
        if (driverLocation == null) return
        animateMarker(driverLocation!!, MapKit.newLatLng(it.latitude, it.longitude))
        binding.deliveryTimeEstimateTextView.text = it.etaString
    }

    /**
     * Moves the marker along a straight line in latitude and longitude over 2000 ms. At 500 ms
     * elapsed, t is 0.25, so the marker sits a quarter of the way from start to target.
     */
    private fun animateMarker(marker: Marker, toPosition: LatLng) {
        val handler = Handler()
        val start: Long = SystemClock.uptimeMillis()
        // The map must be ready, or `!!` throws.
        val projection: Projection = mapClient?.projection!!
        val startPoint: Point = projection.toScreenLocation(marker.position)
        // The start point is the marker's position converted to screen pixels and back.
        val startLatLng: LatLng = projection.fromScreenLocation(startPoint)
        val interpolator: Interpolator = LinearInterpolator()
        val duration = 2000L
        handler.post(object : Runnable {
            override fun run() {
                val elapsed: Long = SystemClock.uptimeMillis() - start
                // Capping the fraction at 1 makes the last frame land exactly on the target and
                // ends the loop.
                val t: Float = interpolator.getInterpolation((elapsed.toFloat() / duration).coerceAtMost(1f))
                val lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude
                val lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude
                marker.setPosition(MapKit.newLatLng(lat, lng))
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16)
                }
            }
        })
    }

    private fun stopCheckingDriverLocation() {
        driverLocationRequest?.cancel()
        // Only this exact runnable instance is removed, so it must be the same object that was
        // posted.
        driverLocationHandler.removeCallbacks(runnable)
    }

    private fun startCheckingDriverLocation() {
        // The first request runs immediately, and the runnable then reschedules itself.
        driverLocationHandler.post(runnable)
    }

    /**
     * Lazy single instance, so `post` and `removeCallbacks` always refer to the same object.
     */
    private val runnable by lazy {     // We define the runnable task
        object : Runnable {
            override fun run() {
                // We perform our action here
                requestNewDriversLocation()
                // We tell the handler to execute the same runnable again after delay POLLING_INTERVAL
                driverLocationHandler.postDelayed(this, POLLING_INTERVAL)
            }
        }
    }
}
