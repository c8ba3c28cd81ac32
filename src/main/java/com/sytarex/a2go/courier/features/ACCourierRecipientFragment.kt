/*
 * Collects a courier order's recipient details: first and last name, a phone number with a
 * calling-code prefix, drop-off instructions and a drop-off location picked in a separate
 * address-picker activity. All state goes through an ACCourierFlowViewModel scoped to the host
 * activity, so other fragments of that activity see the same instance. A picked location is sent
 * to the view model for an availability check, and a progress bar stays up until
 * isLocationAvailable emits. The Next button asks the view model which required fields are
 * missing, shakes each one, and saves and navigates only when none are missing.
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCourierRecipientBinding
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.features.addressPicker.ACAddressPickerActivity
import com.sytarex.a2go.main.features.addressPicker.ACPlace

class ACCourierRecipientFragment : Fragment() {

    private var _binding: FragmentCourierRecipientBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Shared with every fragment of the same activity, which is how data saved here reaches the
     * next screen.
     */
    private val viewModel: ACCourierFlowViewModel by activityViewModels()

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, before it is started, as the Activity Result API requires.
     */
    private val openSelectDropOffAddressActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The extra may be absent, so selectedLocation can be null and is still passed on.
                val selectedLocation = result.data?.getParcelableExtra<ACPlace>("extra_selected_location")
                showLoading(true)
                // The spinner shown here is hidden only in handleLocationChanged, once
                // isLocationAvailable emits; a cancelled pick leaves the screen unchanged.
                viewModel.areSelectedLocationsAvailable(dropOffPlace = selectedLocation)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCourierRecipientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initToolbar()
        initPhonePrefixSpinner()
        initClickListeners()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initUI() {
        binding.firstNameEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.lastNameEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.instructionsEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.phoneNumberEditText.editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    private fun initData() {
        // LiveData hands its latest value to a new observer, so a check made before the view was
        // recreated is redrawn at once.
        viewModel.isLocationAvailable.observe(viewLifecycleOwner) { available ->
            handleLocationChanged(available)
        }
    }

    private fun handleLocationChanged(isAvailable: Boolean) {
        binding.dropOffCityTextView.isVisible = isAvailable
        showLoading(false)
        if (isAvailable) {
            // Shows the place held in the view model's data, not the activity result directly.
            binding.dropOffAddressTextView.text = viewModel.data.recipientPlace?.address
            binding.dropOffCityTextView.text = viewModel.data.recipientPlace?.cityAndCountry
        } else {
            // An unsupported region resets the row to its prompt text and hides the city.
            binding.dropOffAddressTextView.text = getString(R.string.courier_select_pick_up_location)
            Toast.makeText(requireContext(), getString(R.string.courier_location_select_region_not_supported), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showLoading(shouldShow: Boolean) {
        binding.progressBar.isVisible = shouldShow
        // The progress bar and the location text are never visible together.
        binding.containerDropTextLocation.isVisible = shouldShow.not()
    }

    private fun initToolbar() {
        binding.toolbar.title = getString(R.string.courier_recipient_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun initPhonePrefixSpinner() {
        // The prefix text acts as the visible control; the spinner only supplies the dropdown.
        binding.phonePrefixTextView.setOnClickListener { binding.phonePrefixSpinner.performClick() }
        val defaultCountry = viewModel.getDefaultCountry()
        binding.phonePrefixSpinner.adapter =
            ArrayAdapter<String>(requireContext(), R.layout.item_spinner, viewModel.countryNames)
        // Positions in countryNames are used as indices into countries in onItemSelected, so both
        // lists must keep the same order.
        binding.phonePrefixSpinner.setSelection(viewModel.countryNames.indexOf(defaultCountry.nameWithCallingCode))
        binding.phonePrefixSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // A Spinner also reports its initial selection, so this fills the prefix text on
                // first layout as well as on user choice.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    viewModel.setRecipientPhoneCountry(viewModel.countries[position])
                    binding.phonePrefixTextView.text = viewModel.data.recipientPhoneCountry
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        // Match the dropdown width to the whole phone row once it has been laid out
        binding.phoneLayout.post {
            binding.phonePrefixSpinner.dropDownWidth = binding.phoneLayout.width
        }
    }

    private fun initClickListeners() {
        binding.nextButton.setOnClickListener { handleNextButton() }
        binding.dropOffLocationConstraintLayout.setOnClickListener {
            // Passes the current recipient coordinates, or null when none was chosen, so the
            // picker can open on them.
            openSelectDropOffAddressActivity.launch(
                ACAddressPickerActivity.getIntent(
                    requireContext(),
                    R.color.colorCourier,
                    viewModel.data.recipientPlace?.latLng
                )
            )
        }
    }

    private fun handleNextButton() {
        val firstName = binding.firstNameEditText.text.toString()
        val lastName = binding.lastNameEditText.text.toString()
        val phoneNumber = binding.phoneNumberEditText.text.toString()
        val instructions = binding.instructionsEditText.text.toString()

        // Returns the missing RequiredField values, including the location; an empty result means
        // the form is complete.
        val result = viewModel.isDeliveryFormCompleted(firstName, lastName, phoneNumber)
        if (result.isNotEmpty()) {
            // Every missing field shakes at once, followed by a single toast.
            result.forEach { field ->
                when (field) {
                    ACCourierFlowViewModel.RequiredField.NAME -> binding.firstNameEditText.shake()
                    ACCourierFlowViewModel.RequiredField.SURNAME -> binding.lastNameEditText.shake()
                    ACCourierFlowViewModel.RequiredField.PHONE -> binding.phoneNumberEditText.shake()
                    ACCourierFlowViewModel.RequiredField.LOCATION -> binding.dropOffLocationConstraintLayout.shake()
                }
            }
            Toast.makeText(
                requireContext(),
                getString(R.string.courier_recipient_error_fill_out_all_fields),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Instructions are not checked and may be saved empty.
            viewModel.saveDeliveryData(
                firstName = firstName,
                lastName = lastName,
                phoneNumber = phoneNumber,
                instructions = instructions
            )
            // Navigation happens only after the data is saved, so the package screen reads the
            // recipient data from the shared view model.
            findNavController().navigate(R.id.action_ACCourierRecipientFragment_to_ACCourierPackageFragment)
        }
    }
}
