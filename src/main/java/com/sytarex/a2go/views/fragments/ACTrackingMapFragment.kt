/*
 * Shows a live map for one delivery order, which is passed in as a serialized argument. The map
 * loads asynchronously. Once it is ready, the fragment sets the title from the order's packages
 * and fetches the order location once. It then places driver and drop-off markers, fits the camera
 * to both and starts polling every five seconds through a Handler, animating the driver marker
 * toward each new position. Polling stops on pause, which also cancels the pending call, and
 * restarts on resume only if a poll call has already been created.
 */
package com.sytarex.a2go.views.fragments

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.models.ACDeliveryTrackingInfo
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import retrofit2.Call

class ACTrackingMapFragment : Fragment(), OnMapReadyCallback {
    private var googleMap: GoogleMap? = null
    /**
     * Driver marker; stays null until the first location arrives, or if the map was not set when
     * markers were added.
     */
    private var driverLocation: Marker? = null
    private var dropOffLocation: Marker? = null
    /**
     * Most recent poll call; non-null only after the first poll has run, which onResume uses to
     * decide whether to restart polling.
     */
    private var driverLocationRequest: Call<*>? = null
    private var loadingDialog: ACDialog? = null


    companion object {
        private const val ARG_DELIVERY = "argCoordinatesDropOff"
        /**
         * Milliseconds between driver-location polls.
         */
        private const val POLLING_INTERVAL: Long = 5000

        /**
         * The fragment must be created here, because delivery reads the order back from its
         * arguments and requireArguments throws without them.
         */
        fun getInstance(order: ACDeliveryOrder): ACTrackingMapFragment {
            val fragment = ACTrackingMapFragment()

            val args = Bundle()
            args.putSerializable(ARG_DELIVERY, order)
            fragment.arguments = args

            return fragment
        }
    }

    internal var driverLocationHandler = Handler()
    /**
     * Self-reposting poll loop: each run issues a request and schedules itself again, so one post
     * keeps it going until removeCallbacks. Being lazy, the same instance is both posted and
     * removed.
     */
    private val runnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                requestNewDriversLocation()
                driverLocationHandler.postDelayed(this, POLLING_INTERVAL)
            }
        }
    }

    private val delivery: ACDeliveryOrder by lazy {
        requireArguments().get(ARG_DELIVERY) as ACDeliveryOrder
    }
    /**
     * Only the first tracking ID is used; reading this throws if the order has no tracking IDs.
     */
    private val deliveryAf: ACDeliveryOrder.TrackingID by lazy { delivery.deliveryTrackingIds[0] }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_map_tracking, container, false)
        // getMapAsync calls onMapReady later, and all map-dependent work starts from there.
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        supportMapFragment.getMapAsync(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissed by either callback of the first location fetch.
        loadingDialog = ACDialogHelper.showLoadingDialog(requireActivity(), getString(R.string.car_location_loading))
    }

    override fun onPause() {
        super.onPause()
        stopCheckingDriverLocation()
    }

    override fun onResume() {
        super.onResume()
        // Skips restarting when polling never began, so the first start still comes from
        // loadOrderLocation.
        if (driverLocationRequest != null) {
            startCheckingDriverLocation()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // With more than one package, shows the count plus the plural label, e.g. 3 gives "3 "
        // followed by the quantity string for 3. Otherwise it shows the first package name, which
        // throws for an empty package list.
        requireView().findViewById<TextView>(R.id.titleTextView)!!.text =
            if (delivery.packages.size > 1)
                delivery.packages.size.toString() + " " + resources.getQuantityString(
                    R.plurals.delivery_package_quantity,
                    delivery.packages.size
                )
            else delivery.packages[0].name

        loadOrderLocation()
    }


    /**
     * On success it places markers, fits the camera and starts polling, in that order because
     * zoomToFit needs both markers. On failure the error dialog's button finishes the host
     * activity.
     */
    private fun loadOrderLocation() {
        ACDeliveryClient.getOrderLocation(
            delivery.deliveryTrackingIds[0].id,
            {
                loadingDialog?.dismiss()
                addMarkers(it)
                zoomToFit()
                startCheckingDriverLocation()
            },
            {
                loadingDialog?.dismiss()
                ACDialogHelper.showErrorDialog(requireActivity(), it.message.toString(), object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        activity?.finish()
                    }
                })
            }
        )
    }

    private fun addMarkers(info: ACDeliveryTrackingInfo) {
        // Add a marker to the driver's position
        driverLocation = addMarker(LatLng(info.latitude, info.longitude))

        // Add a marker to the drop off position
        dropOffLocation = addMarker(deliveryAf.dropOffLatLng, true)
    }

    /**
     * Returns null when latLng is null or the map is not set yet. The click listener returns true,
     * so marker taps are consumed and the map's default tap behavior does not run.
     */
    private fun addMarker(latLng: LatLng?, dropOffLocation: Boolean = false): Marker? {
        if (latLng == null) return null

        val markerIcon =
            if (dropOffLocation) BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_delivery_drop_off)
            else BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_delivery_driver)
        val markerOptions = MarkerOptions()
            .position(latLng)
            .icon(markerIcon)
        return googleMap?.addMarker(markerOptions).also {
            googleMap?.setOnMarkerClickListener { true }
        }
    }

    private fun zoomToFit() {
        val builder = LatLngBounds.Builder()
        // Both markers must exist here, otherwise the !! throws.
        builder.include(dropOffLocation!!.position)
        builder.include(driverLocation!!.position)
        // 256 is the padding in pixels kept between the bounds and the map edges.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 256)
        googleMap?.moveCamera(cameraUpdate)
    }

    internal fun requestNewDriversLocation() {
        //Check for a request that hasn't been executed or complete yet
        if (driverLocationRequest == null || driverLocationRequest!!.isExecuted) {
            // Poll failures are ignored by the empty error callback; the next tick simply tries
            // again.
            driverLocationRequest = ACDeliveryClient.getOrderLocation(
                deliveryAf.id,
                { updateDriversLocation(it) },
                {}
            )
        }
    }

    private fun updateDriversLocation(info: ACDeliveryTrackingInfo) {
        // Updates are dropped if the driver marker was never placed.
        driverLocation?.let {
            animateMarker(it, LatLng(info.latitude, info.longitude))
            requireView().findViewById<TextView>(R.id.deliveryTimeEstimateTextView)!!.text = info.etaString
        }
    }

    /**
     * Moves the marker linearly over 2000 ms in frames about 16 ms apart. For example, at elapsed
     * 1000 ms t is 0.5, so the new lat and lng are the midpoints between start and target. At t
     * equal to 1 the marker sits exactly on toPosition and no further frame is posted.
     */
    private fun animateMarker(marker: Marker, toPosition: LatLng) {
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val proj = googleMap!!.projection
        val startPoint = proj.toScreenLocation(marker.position)
        // The start point is the current marker position passed through the screen projection and
        // back.
        val startLatLng = proj.fromScreenLocation(startPoint)
        val duration: Long = 2000

        val interpolator = LinearInterpolator()

        handler.post(object : Runnable {
            override fun run() {
                val elapsed = SystemClock.uptimeMillis() - start
                val t = interpolator.getInterpolation(minOf(1f, elapsed.toFloat() / duration))
                val lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude
                val lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude
                marker.position = LatLng(lat, lng)
                if (t < 1.0) {
                    handler.postDelayed(this, 16)
                }
            }
        })
    }

    /**
     * Cancels the in-flight call and removes any queued poll; animations already running continue
     * to completion.
     */
    private fun stopCheckingDriverLocation() {
        if (driverLocationRequest != null) driverLocationRequest!!.cancel()
        driverLocationHandler.removeCallbacks(runnable)
    }

    private fun startCheckingDriverLocation() {
        // Runs the first poll immediately on the handler's looper rather than after one interval.
        driverLocationHandler.post(runnable)
    }
}
