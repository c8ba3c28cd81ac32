/*
 * Shows the closing summary of a courier order: seven label/value rows built from the view model's
 * data, plus the order number, total with currency and tax rate taken from the observed order. The
 * view model comes from activityViewModels, so it is the host activity's instance and shares state
 * with the rest of the flow. onViewCreated fills the rows, wires the close button, then starts
 * observing, and the binding exists only between onCreateView and onDestroyView.
 */
package com.sytarex.a2go.courier.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCourierEndBinding
import com.sytarex.a2go.main.common.views.rentDetails.ACRentDetailItemView

class ACCourierEndFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentCourierEndBinding? = null
    private val binding get() = _binding!!
    private val viewModel: ACCourierFlowViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCourierEndBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * All three steps need the binding set in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUserInfoViews()
        initClickListeners()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Adds rows in a fixed order: pickup address, name, phone, then drop-off address, name, phone,
     * then payment method. Nullable values such as the place addresses and the payment method are
     * passed to setText as they are.
     */
    private fun initUserInfoViews() = with(binding) {
        // Each row gets a new view instance, because a view can have only one parent. The child
        // variable is reused only as a name.
        var child = ACRentDetailItemView(requireContext())
        userInfoContainer.addView(
            child.setText(
                getString(R.string.courier_end_pickup_address),
                viewModel.data.senderPlace?.fullAddress
            )
        )
        child = ACRentDetailItemView(requireContext())
        userInfoContainer.addView(
            child.setText(
                getString(R.string.courier_end_pickup_name),
                viewModel.data.senderFullName
            )
        )
        child = ACRentDetailItemView(requireContext())
        userInfoContainer.addView(
            child.setText(
                getString(R.string.courier_end_pickup_phone),
                viewModel.data.getSenderFullPhone()
            )
        )
        child = ACRentDetailItemView(requireContext())
        userInfoContainer.addView(
            child.setText(
                getString(R.string.courier_end_dropoff_addres),
                viewModel.data.recipientPlace?.fullAddress
            )
        )
        child = ACRentDetailItemView(requireContext())
        userInfoContainer.addView(
            child.setText(
                getString(R.string.courier_end_dropoff_name), viewModel.data.recipientFullName
            )
        )
        child = ACRentDetailItemView(requireContext())
        userInfoContainer.addView(
            child.setText(
                getString(R.string.courier_end_dropoff_phone), viewModel.data.getRecipientFullPhone()
            )
        )
        child = ACRentDetailItemView(requireContext())
        userInfoContainer.addView(
            child.setText(
                getString(R.string.courier_end_dropoff_payment),
                viewModel.data.paymentMethod?.name
            )
        )
    }

    private fun initClickListeners() = with(binding) {
        // Finishes the host activity, which ends the whole flow rather than just this screen.
        closeButton.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun initData() {
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so the
        // binding is not touched after _binding is cleared.
        viewModel.order.observe(viewLifecycleOwner) { order ->
            binding.deliveryNumberTextView.text = order!!.orderNumber
            // For example, a total of 12.5 with currency EUR shows "12.5 EUR", and a tax rate of
            // 20 shows "20 %".
            binding.amountTextView.text = "${order.pricing.total} ${order.pricing.currency}"
            binding.taxRateTextView.text = "${order.pricing.taxRate} %"
        }
    }

}
