/*
 * Shows the last step of a courier order: the sender and recipient details, a fixed map with
 * pickup and drop-off markers, the distance and the price, plus a choice of business payment
 * method before the order is sent. All flow state lives in the activity-scoped
 * ACCourierFlowViewModel, so values entered on earlier screens are read from viewModel.data and
 * the chosen method is written back there. Pressing next shows a loading dialog and calls
 * sendCourierPayment; the order and error observers then either navigate on or replace that dialog
 * with an error. The map loads asynchronously, so markers, camera and distance are set only in
 * onMapReady.
 */
package com.sytarex.a2go.courier.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.sytarex.a2go.R
import com.sytarex.a2go.courier.data.models.ACCourierPricing
import com.sytarex.a2go.databinding.FragmentCourierPaymentBinding
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.BitmapDescriptor
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.Marker
import timber.log.Timber

class ACCourierPaymentFragment : Fragment(), MapKit.OnMapReadyCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws on the !! below.
     */
    private var _binding: FragmentCourierPaymentBinding? = null
    private val viewModel: ACCourierFlowViewModel by activityViewModels()
    private var dialog: ACDialog? = null
    private var mapClient: MapClient? = null
    private var markerPickup: Marker? = null
    private var markerDropOff: Marker? = null
    private val binding get() = _binding!!
    /**
     * Keeps at most one dialog on screen: the previous one is dismissed before the new one is
     * stored, which is how an error dialog replaces the loading dialog.
     */
    private fun setDialog(value: ACDialog?) {
        dialog?.dismiss()
        dialog = value
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCourierPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMap()
        initToolbar()
        initClickListener()
        initData()
        initBackListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here also closes the loading dialog after a successful navigation, because
        // navigating away destroys this view.
        dialog?.dismiss()
        _binding = null
    }

    /**
     * All gestures are disabled so the map is a static preview, and returning true from the marker
     * listener marks each marker click as handled so no default marker behaviour runs.
     */
    override fun onMapReady(mapClient: MapClient) {
        mapClient.uiSettings.isMyLocationButtonEnabled = false
        mapClient.uiSettings.isMapToolbarEnabled = false
        mapClient.uiSettings.isScrollGesturesEnabled = false
        mapClient.uiSettings.isRotateGesturesEnabled = false
        mapClient.uiSettings.isTiltGesturesEnabled = false
        mapClient.uiSettings.isZoomGesturesEnabled = false
        mapClient.setOnMarkerClickListener { true }
        this.mapClient = mapClient

        val markerIconPickup: BitmapDescriptor = MapKit.getBitmapDescriptorFactory()
            .fromResource(R.drawable.ic_marker_package)
        val markerIconDropOff: BitmapDescriptor = MapKit.getBitmapDescriptorFactory()
            .fromResource(R.drawable.ic_marker_recipient)

        // The !! calls require both places, and their latLng, to be set by the earlier screens; if
        // either is missing, this callback throws.
        val markerOptionsPickup = MapKit.newMarkerOptions()
            .position(
                MapKit.newLatLng(
                    viewModel.data.senderPlace!!.latLng!!.latitude,
                    viewModel.data.senderPlace!!.latLng!!.longitude
                )
            )
            .icon(markerIconPickup)
        val markerOptionsDropOff = MapKit.newMarkerOptions()
            .position(
                MapKit.newLatLng(
                    viewModel.data.recipientPlace!!.latLng!!.latitude,
                    viewModel.data.recipientPlace!!.latLng!!.longitude
                )
            )
            .icon(markerIconDropOff)


        markerPickup = mapClient.addMarker(markerOptionsPickup)
        markerDropOff = mapClient.addMarker(markerOptionsDropOff)

        // Runs after this.mapClient is assigned, because zoomToFit only moves the camera through
        // that field.
        zoomToFit()
        updateDistance()
    }

    private fun initMap() {
        // The cast throws if the layout has no MapFragment under this id.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapFragment) as MapFragment
        mapFragment.getMapAsync(this)
    }

    private fun initClickListener() {
        binding.nextButton.setOnClickListener {
            handleNextButton()
        }
        binding.selectPaymentMethodView.setOnClickListener {
            showSelectPaymentBottomSheet()
        }
    }

    private fun showSelectPaymentBottomSheet() {
        // Only business payment types are offered; the callback stores the pick on both the view
        // and viewModel.data so the two stay in step.
        val dialog =
            ACSelectPaymentMethodBottomSheetFragment.newInstance(ACPaymentTypeFilter.BUSINESS_ONLY)
        with(dialog) {
            paymentMethodSelected = {
                binding.selectPaymentMethodView.paymentMethod = it
                viewModel.data.paymentMethod = it
            }
            show(this@ACCourierPaymentFragment.childFragmentManager, null)
        }
    }

    private fun handleNextButton() {
        // Validation checks the view's method, not viewModel.data, so a method set only in the
        // view model would still be rejected here.
        if (binding.selectPaymentMethodView.paymentMethod == null) {
            Toast.makeText(
                requireContext(),
                getString(R.string.courier_payment_error_no_method),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        setDialog(
            ACDialogHelper.showLoadingDialog(
                context = requireContext(),
                message = getString(R.string.general_please_wait)
            )
        )
        // The result comes back through the order and error observers registered in initData, not
        // from this call.
        viewModel.sendCourierPayment()
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar
        toolbar.title = getString(R.string.courier_payment_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun updateDistance() {
        // The value is shown as stored, so 12.5 becomes "12.5 km".
        binding.distanceTextView.text = "${viewModel.data.distanceBetweenPlaces} km"
    }

    private fun zoomToFit() {
        // Only places with coordinates are added, and 256 is the padding kept between the bounds
        // and the map edge.
        val bounds = MapKit.newLatLngBoundsBuilder()
        viewModel.data.senderPlace?.latLng?.let {
            bounds.include(MapKit.newLatLng(it.latitude, it.longitude))
        }
        viewModel.data.recipientPlace?.latLng?.let {
            bounds.include(MapKit.newLatLng(it.latitude, it.longitude))
        }
        val cameraUpdate = MapKit.getCameraUpdateFactory().newLatLngBounds(
            bounds.build(),
            256
        )
        mapClient?.moveCamera(cameraUpdate)
    }

    private fun initData() {

        binding.senderTextView.text = viewModel.data.senderName
        binding.senderPhoneTextView.text = viewModel.data.getSenderFullPhone()
        binding.senderAddressTextView.text = viewModel.data.senderPlace?.fullAddress

        binding.recipientTextView.text = viewModel.data.recipientName
        binding.recipientPhoneTextView.text = viewModel.data.getRecipientFullPhone()
        binding.recipientAddressTextView.text = viewModel.data.recipientPlace?.fullAddress

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // attach again when it is recreated.
        viewModel.pricing.observe(viewLifecycleOwner) {
            handlePricing(it)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            setDialog(
                ACDialogHelper.showErrorDialog(
                    context = requireContext(),
                    text = it.message.toString()
                )
            )
            Timber.e(it.message)
        }

        viewModel.order.observe(viewLifecycleOwner) {
            // A non-null order moves on to the end screen; a null one shows a fixed error text
            // through setDialog, which also closes the loading dialog.
            if (it != null) {
                findNavController().navigate(R.id.action_ACCourierPaymentFragment_to_ACCourierEndFragment)
            } else {
                setDialog(
                    ACDialogHelper.showErrorDialog(
                        context = requireContext(),
                        text = "Something went wrong"
                    )
                )
            }
        }
    }

    private fun handlePricing(pricing: ACCourierPricing?) {
        // A null pricing leaves the previous texts untouched.
        if (pricing == null) return

        with(binding) {
            // The delivery line shows minPrice, so minPrice 5 with currency EUR reads "5 EUR";
            // taxRate 21 reads "21 %".
            priceDeliveryTextView.text = "${pricing.minPrice} ${pricing.currency}"
            taxRateTextView.text = "${pricing.taxRate} %"
            totalTextView.text = "${pricing.total} ${pricing.currency}"
        }
    }

    private fun initBackListener() {
        // resetPricing is called before popping, so leaving this screen by back press also clears
        // the flow's pricing.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.resetPricing()
                findNavController().popBackStack()
            }
        }

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Registered with viewLifecycleOwner, so the callback is removed with the view; the
        // toolbar arrow calls activity.onBackPressed, which goes through this dispatcher as well.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
