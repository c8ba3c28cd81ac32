/*
 * Collects a courier sender's name, phone prefix and number, instructions, and a pickup place
 * picked in an address picker activity. A picked place goes to the view model for an availability
 * check while a progress bar is shown; the isLocationAvailable observer hides it, then either
 * fills the pickup texts from viewModel.data.senderPlace or shows a region-not-supported toast.
 * The view model also keeps the phone country chosen in the spinner. Pressing next asks the view
 * model which required fields are missing: with none, it opens the courier flow activity with the
 * collected data, otherwise it shakes each missing field and shows a toast.
 */
package com.sytarex.a2go.courier.features

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCourierSenderBinding
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.features.ACAlertNotificationView
import com.sytarex.a2go.main.features.addressPicker.ACAddressPickerActivity
import com.sytarex.a2go.main.features.addressPicker.ACCourierSearchData
import com.sytarex.a2go.main.features.addressPicker.ACPlace

class ACCourierSenderFragment : Fragment() {

    /**
     * Obtained with viewModels(), so the instance is scoped to this fragment rather than to the
     * hosting activity.
     */
    private val viewModel: ACCourierFlowViewModel by viewModels()
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentCourierSenderBinding? = null

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires; a cancelled or non-OK result leaves the current pickup
     * selection untouched.
     */
    private val openSelectPickUpAddressActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Null when the result has no data or no such extra; it is passed on unchanged.
            val address =
                result.data?.getParcelableExtra<ACPlace>("extra_selected_location")
            // The loader shown here is hidden again only in handleLocationChanged, once
            // isLocationAvailable emits.
            showLoading(true)
            viewModel.areSelectedLocationsAvailable(address)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCourierSenderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initPhonePrefixSpinner()
        initClickListeners()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment, which can outlive its view, does not keep the destroyed view
        // hierarchy alive.
        _binding = null
    }

    private fun initUI() {
        with(binding) {
            firstNameEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            lastNameEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            instructionsEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            phoneNumberEditText.editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    private fun initData() {
        // A null user turns the log-in alert on; any signed-in user turns it off.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            binding.notificationView.updateAlert(ACAlertNotificationView.AlertType.LOG_IN, user == null)
        }

        // The !! makes a null emission on this LiveData throw instead of being treated as
        // unavailable.
        viewModel.isLocationAvailable.observe(viewLifecycleOwner) { isAvailable ->
            handleLocationChanged(isAvailable!!)
        }
    }

    private fun handleLocationChanged(isAvailable: Boolean) {
        // The city line appears only for a supported place; an unsupported one resets the address
        // text to the select prompt.
        binding.pickupCityTextView.visibility = if (isAvailable) View.VISIBLE else View.GONE
        showLoading(false)

        if (isAvailable) {
            binding.pickupAddressTextView.text = viewModel.data.senderPlace?.address
            binding.pickupCityTextView.text = viewModel.data.senderPlace?.cityAndCountry
        } else {
            binding.pickupAddressTextView.text = getString(R.string.courier_select_pick_up_location)
            Toast.makeText(requireContext(), getString(R.string.courier_location_select_region_not_supported), Toast.LENGTH_SHORT).show()
        }
    }

    private fun initPhonePrefixSpinner() {
        // The label forwards taps so the hidden-looking spinner opens its drop-down.
        binding.phonePrefixTextView.setOnClickListener {
            binding.phonePrefixSpinner.performClick()
        }

        val defaultCountry = viewModel.getDefaultCountry()

        binding.phonePrefixSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.item_spinner, viewModel.countryNames
        )
        binding.phonePrefixSpinner.setSelection(
            viewModel.countryNames.indexOf(defaultCountry.nameWithCallingCode)
        )
        binding.phonePrefixSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?,
                    position: Int, id: Long
                ) {
                    // Position indexes into countries while the adapter shows countryNames, so
                    // both lists must keep the same order and length.
                    viewModel.setSenderPhoneCountry(viewModel.countries[position])
                    binding.phonePrefixTextView.text = viewModel.data.senderPhoneCountry
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Posted so it runs after layout, when phoneLayout has a measured width; read earlier, the
        // width would still be 0.
        binding.phoneLayout.post {
            binding.phonePrefixSpinner.dropDownWidth = binding.phoneLayout.width
        }
    }

    private fun initClickListeners() {
        binding.nextButton.setOnClickListener {
            openCourierFlowActivity()
        }

        binding.pickUpLocationConstraintLayout.setOnClickListener {
            openPickupLocation()
        }
    }

    private fun openCourierFlowActivity() {
        val firstName = binding.firstNameEditText.text.toString()
        val lastName = binding.lastNameEditText.text.toString()
        val phoneVal = binding.phoneNumberEditText.text.toString()
        val instructions = binding.instructionsEditText.text.toString()

        // Returns the missing RequiredField values; an empty collection means the form can
        // proceed.
        val fieldsErrors = viewModel.isPickupFormCompleted(firstName, lastName, phoneVal)

        if (fieldsErrors.isEmpty()) {
            startActivity(
                ACCourierFlowActivity.getIntent(
                    requireContext(),
                    ACCourierSearchData(
                        senderPlace = viewModel.data.senderPlace,
                        senderName = firstName,
                        senderSurname = lastName,
                        senderCountryPhone = viewModel.data.senderCountryPhone,
                        senderPhone = phoneVal,
                        senderInstructions = instructions
                    )
                )
            )
            // Slides the new activity in from the right while the current one exits to the left.
            requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        } else {
            // Every missing field shakes at once, so several can animate together before the
            // single toast.
            fieldsErrors.forEach { error ->
                when (error) {
                    ACCourierFlowViewModel.RequiredField.NAME -> binding.firstNameEditText.shake()
                    ACCourierFlowViewModel.RequiredField.SURNAME -> binding.lastNameEditText.shake()
                    ACCourierFlowViewModel.RequiredField.LOCATION -> binding.pickUpLocationConstraintLayout.shake()
                    ACCourierFlowViewModel.RequiredField.PHONE -> binding.phoneNumberEditText.shake()
                }
            }

            Toast.makeText(requireContext(), getString(R.string.courier_sender_error_fill_out_all_fields), Toast.LENGTH_SHORT).show()
        }
    }

    private fun openPickupLocation() {
        // Hands the picker the latLng of the current selection, or null when no place has been
        // chosen yet.
        openSelectPickUpAddressActivity.launch(
            ACAddressPickerActivity.getIntent(
                requireContext(),
                R.color.colorCourier,
                viewModel.data.senderPlace?.latLng
            )
        )
    }

    /**
     * The progress bar and the location text container always take opposite visibility, so only
     * one of them shows at a time.
     */
    private fun showLoading(shouldShow: Boolean) {
        binding.progressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.containerTextLocation.visibility = if (shouldShow) View.GONE else View.VISIBLE
    }

}
