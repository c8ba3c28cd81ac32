/*
 * Lets the user pick a delivery address through a Places autocomplete widget and saves it to
 * ACDeliveryAddressPreferences. On view creation the widget is set up first, then the three
 * read-only fields are filled from the stored address. A selected place overwrites those fields
 * and the kept coordinates. On confirm, all three fields must be non-empty; the address and
 * coordinates are then saved and the host activity closes.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentEditFoodDeliveryBinding
import com.sytarex.a2go.delivery.data.local.ACDeliveryAddressPreferences
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

class ACDeliveryEditAddressFragment : Fragment() {
    private var _binding: FragmentEditFoodDeliveryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding get() = _binding!!

    private var autocompleteFragment: AutocompleteSupportFragment? = null
    /**
     * Null until a place is selected, so confirming a stored address without a new pick saves null
     * coordinates.
     */
    private var coordinates: LatLng? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditFoodDeliveryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGooglePlaces()
        initUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    //GOOGLE LOCATION SERVICES
    private fun initGooglePlaces() {
        // Places is set up once per process; later views reuse that setup.
        if (!Places.isInitialized()) {
            Places.initialize(requireActivity().applicationContext, "YOUR_PLACES_API_KEY")
        }
        // The layout must hold this child fragment, since the non-null cast throws otherwise.
        autocompleteFragment = childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment

        // Makes the widget's view fully transparent while it stays in the layout.
        autocompleteFragment?.view?.alpha = 0F

        // Requests only the two fields that updateEditTexts reads.
        autocompleteFragment?.setPlaceFields(listOf(Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG))

        // Limits suggestions to these three country codes.
        autocompleteFragment?.setCountries("SI", "HR", "MK")

        autocompleteFragment?.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                updateEditTexts(place)
            }

            override fun onError(status: Status) {
                // Success and user cancellation are ignored, and a toast appears only when the
                // error carries a non-empty message.
                if ((!status.isSuccess) && (!status.isCanceled)) {
                    status.statusMessage?.takeIf { it.isNotEmpty() }?.let {
                        Toast.makeText(
                            requireContext(),
                            status.statusMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        })
    }


    //UI
    private fun initUi() {
        with(binding) {
            addressEditText.setText(ACDeliveryAddressPreferences.address)
            zipEditText.setText(ACDeliveryAddressPreferences.zipCode)
            cityEditText.setText(ACDeliveryAddressPreferences.city)

            // The fields are not editable, so their text comes only from saved preferences or a
            // selected place.
            addressEditText.editText.isEnabled = false
            zipEditText.editText.isEnabled = false
            cityEditText.editText.isEnabled = false

            confirmButton.setOnClickListener{confirmClicked()}

            addressEditText.editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            cityEditText.editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
    }


    private fun updateEditTexts(place: Place) {
        // A place without address components leaves the fields and the coordinates unchanged.
        val addressComponents = place.addressComponents?.asList() ?: return

        // Each part takes the first component of that type. A missing part is null; the city falls
        // back to the locality where there is no postal town.
        val streetName = addressComponents.firstOrNull { it.types.contains("route") }?.name
        val streetNumber = addressComponents.firstOrNull { it.types.contains("street_number") }?.name
        val postalCode = addressComponents.firstOrNull { it.types.contains("postal_code") }?.name
        // For example, with no postal_town and a locality named "Koper", the city becomes "Koper";
        // with neither, the city is null.
        val city = (addressComponents.firstOrNull { it.types.contains("postal_town") } ?: addressComponents.firstOrNull { it.types.contains("locality") })?.name

        coordinates = place.latLng

        binding.apply {
            // Null parts are dropped before joining: route "Main Street" with number "5" gives
            // "Main Street 5", a route alone gives "Main Street", and neither gives an empty
            // string.
            addressEditText.setText(listOfNotNull(streetName, streetNumber).joinToString(" "))
            zipEditText.setText(postalCode)
            cityEditText.setText(city)
        }
    }


    /**
     * All three fields must be non-empty; the coordinates are not checked.
     */
    private fun hasAllDeliveryData(): Boolean {
        return !binding.addressEditText.isEmpty() &&
                !binding.zipEditText.isEmpty() &&
                !binding.cityEditText.isEmpty()
    }


    private fun confirmClicked() {
        if (hasAllDeliveryData()) {
            // Finishing the activity is skipped if the fragment is no longer attached.
            ACDeliveryAddressPreferences.saveAddress(binding.addressEditText.getText(), binding.zipEditText.getText(), binding.cityEditText.getText(), coordinates)
            activity?.finish()
        } else {
            Toast.makeText(requireContext(), R.string.delivery_checkout_enter_data_error, Toast.LENGTH_LONG).show()
        }
    }
}
