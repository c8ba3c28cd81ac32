/*
 * Lets the user set a delivery address. The three fields start from ACDeliveryAddressPreferences,
 * are refilled by a Places autocomplete pick, and are saved back with the picked coordinates when
 * the user confirms, after which the host activity closes. onViewCreated first sets up the SDK and
 * the embedded autocomplete widget, then the form. A selected place goes through updateEditTexts,
 * which writes the fields and keeps the coordinates in this fragment. confirmClicked requires all
 * three fields to be non-empty before saving. The text inputs are disabled, so their content comes
 * only from preferences or a pick.
 */
package com.sytarex.a2go.views.delivery.order

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDeliveryAddressPreferences
import com.sytarex.a2go.views.customViews.ACEditText
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

class ACDeliveryEditAddressFragment : Fragment() {

    private var autocompleteFragment: AutocompleteSupportFragment? = null
    /**
     * This stays null until a place with coordinates is picked, and it is a plain field, so it is
     * lost on recreation. Confirming without a pick passes null to saveAddress.
     */
    private var coordinates: LatLng? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_food_delivery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initGooglePlaces()
        initUi()
    }

    private fun initGooglePlaces() {
        // The guard initializes the SDK only once per process instead of on every view creation.
        if (!Places.isInitialized()) {
            Places.initialize(requireActivity().applicationContext, "YOUR_PLACES_API_KEY")
        }

        // This is a non-null cast, so a missing or different fragment under this id throws here.
        autocompleteFragment = childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment
        autocompleteFragment?.view?.alpha = 0.0f

        // Only address components and coordinates are requested, which are the two fields
        // updateEditTexts reads.
        autocompleteFragment?.setPlaceFields(listOf(Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG))
        // Suggestions are limited to these two country codes.
        autocompleteFragment?.setCountries("SI", "HR")

        autocompleteFragment?.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                updateEditTexts(place)
            }

            override fun onError(status: Status) {
                // A toast appears only for real failures that carry a non-empty message.
                // Cancellations and blank messages pass silently.
                if (!status.isSuccess && !status.isCanceled) {
                    status.statusMessage?.let {
                        if (it.isNotEmpty()) {
                            Toast.makeText(requireContext(), status.statusMessage, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }
        })
    }

    private fun initUi() {
        requireView().apply {

            findViewById<ACEditText>(R.id.addressEditText).setText(ACDeliveryAddressPreferences.address)
            findViewById<ACEditText>(R.id.zipEditText).setText(ACDeliveryAddressPreferences.zipCode)
            findViewById<ACEditText>(R.id.cityEditText).setText(ACDeliveryAddressPreferences.city)

            // Each ACEditText holds an inner EditText with id editText. Disabling it blocks
            // typing, while setText from code still works.
            findViewById<ACEditText>(R.id.addressEditText).findViewById<EditText>(R.id.editText).apply {
                isEnabled = false
            }
            findViewById<ACEditText>(R.id.zipEditText).findViewById<EditText>(R.id.editText).apply {
                isEnabled = false
            }
            findViewById<ACEditText>(R.id.cityEditText).findViewById<EditText>(R.id.editText).apply {
                isEnabled = false
            }

            findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener { confirmClicked() }


            findViewById<ACEditText>(R.id.addressEditText).findViewById<EditText>(R.id.editText).apply {
                inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            findViewById<ACEditText>(R.id.cityEditText).findViewById<EditText>(R.id.editText).apply {
                inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
        }
    }

    private fun updateEditTexts(place: Place) {
        // A place without address components returns early, leaving the fields and coordinates
        // untouched.
        val components = place.addressComponents?.asList() ?: return
        // Each value is the name of the first component whose types include the given tag, or null
        // if none matches.
        val road = components.firstOrNull { type -> type.types.contains("route") }?.name
        val houseNumber = components.firstOrNull { type -> type.types.contains("street_number") }?.name
        val zipCode = components.firstOrNull { type -> type.types.contains("postal_code") }?.name
        // The city comes from the "postal_town" component, else from the "locality" one.
        val city = (components.firstOrNull { type -> type.types.contains("postal_town") } ?: components.firstOrNull { type -> type.types.contains("locality") })?.name
        coordinates = place.latLng

        requireView().apply {
            // Null parts are dropped and the rest joined with a space, road first. For example,
            // road "Main St" and number "12" give "Main St 12", and road "Main St" with no number
            // gives "Main St".
            findViewById<ACEditText>(R.id.addressEditText).setText(listOfNotNull(road, houseNumber).joinToString(" "))
            findViewById<ACEditText>(R.id.zipEditText).setText(zipCode)
            findViewById<ACEditText>(R.id.cityEditText).setText(city)
        }
    }

    private fun hasAllDeliveryData(): Boolean {
        return requireView().run {
            // This is true only when none of the three fields reports isEmpty.
            !findViewById<ACEditText>(R.id.addressEditText).isEmpty() &&
                    !findViewById<ACEditText>(R.id.zipEditText).isEmpty() &&
                    !findViewById<ACEditText>(R.id.cityEditText).isEmpty()
        }
    }

    private fun confirmClicked() {
        // With a missing field, a long toast is shown and the screen stays open.
        if (!hasAllDeliveryData()) {
            Toast.makeText(requireContext(), R.string.delivery_checkout_enter_data_error, Toast.LENGTH_LONG).show()
            return
        }

        // The field texts are saved as shown, together with the coordinates from the latest pick,
        // which may be null.
        ACDeliveryAddressPreferences.saveAddress(
            requireView().findViewById<ACEditText>(R.id.addressEditText).text,
            requireView().findViewById<ACEditText>(R.id.zipEditText).text,
            requireView().findViewById<ACEditText>(R.id.cityEditText).text,
            coordinates
        )
        // The safe call does nothing if the fragment is already detached from its activity.
        activity?.finish()
    }
}
