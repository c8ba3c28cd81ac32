/*
 * Collects a courier package's category, trip type, weight, protection level and notes, then
 * requests pricing and moves on to payment once pricing arrives. The Next button shows a loading
 * dialog and starts the pricing call on the activity-scoped view model. A non-null pricing value
 * saves the form fields and navigates. An error shows an error dialog in place of the loading one.
 */
package com.sytarex.a2go.courier.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.sytarex.a2go.R
import com.sytarex.a2go.courier.data.models.ACCourierPricing
import com.sytarex.a2go.databinding.FragmentCourierPackageBinding
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.google.android.material.chip.Chip

class ACCourierPackageFragment : Fragment() {
    /**
     * Scoped to the activity, so other fragments hosted by the same activity share this instance
     * and its pricing state.
     */
    private val viewModel: ACCourierFlowViewModel by activityViewModels()

    // Dismisses the dialog currently shown before replacing it.
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    private var _binding: FragmentCourierPackageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after onDestroyView throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCourierPackageBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initProtection()
        initToolbar()
        initClickListeners()
        initSlider()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        dialog?.dismiss()
    }
    private fun initProtection() {
        // Standard is added first and checked, so a protection option is normally selected; goNext
        // still falls back to "Standard" if none is.
        binding.protectionRadioGroup.addRadioButton(
            text = getString(R.string.courier_package_standard),
            secondaryText = getString(R.string.courier_package_standard_secondary),
            isChecked = true,
            showLine = false,
            checkBoxTint = R.drawable.circle_courier,
            onRadioButtonChangedListener = {}
        )
        binding.protectionRadioGroup.addRadioButton(
            text = getString(R.string.courier_package_extra_protection),
            secondaryText = "5 €",
            isChecked = false,
            checkBoxTint = R.drawable.circle_courier,
            onRadioButtonChangedListener = {}
        )
    }
    private fun initToolbar() {
        binding.toolbar.setTitle(getString(R.string.courier_recipient_package_title))
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }
    private fun initClickListeners() {
        binding.nextButton.setOnClickListener {
            handleNextButton()
        }
    }

    private fun handleNextButton() {
        // The loading dialog stays up until the error observer replaces it or onDestroyView
        // dismisses it after navigation.
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.general_please_wait))
        viewModel.getPricingForLocations()
    }

    private fun goNext() {
        // Both !! calls require a chip and a trip-type button to be checked; with none checked,
        // findViewById gets View.NO_ID, returns null and this throws.
        viewModel.savePackageData(
            category = binding.chipChipGroup.findViewById<Chip>(binding.chipChipGroup.checkedChipId)!!.text.toString(),
            tripType = binding.tripToggleSwitch.findViewById<RadioButton>(binding.tripToggleSwitch.checkedRadioButtonId)!!.text.toString(),
            weight = binding.weightTextView.text.toString(),
            protection = binding.protectionRadioGroup.getSelectedRadioButton()?.text ?: "Standard",
            notes = binding.editTextAdditionalNotes.text.toString()
        )
        findNavController().navigate(R.id.action_ACCourierPackageFragment_to_ACCourierPaymentFragment)
    }

    private fun initSlider() {
        // goNext reads the weight back from this label, so a slider value of 12.7 is saved as the
        // string "12 kg", since toInt truncates.
        binding.slider.addOnChangeListener { slider, value, fromUser ->
            binding.weightTextView.text = "${value.toInt()} kg"
        }
    }

    private fun initData() {
        // Tied to the view lifecycle, so observers are removed with the view; a value already held
        // when observing starts is delivered at once and can trigger goNext.
        viewModel.pricing.observe(viewLifecycleOwner) {
            handlePricingReceived(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            dialog = ACDialogHelper.showErrorDialog(requireContext(), getString(R.string.courier_error_something_went_wrong))
        }
    }

    private fun handlePricingReceived(pricing: ACCourierPricing?) {
        // A null pricing is ignored, leaving the loading dialog on screen.
        if (pricing != null) {
            goNext()
        }
    }
}
