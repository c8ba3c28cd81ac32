/*
 * Lets the user type a coupon code, submit it and see the outcome in a dialog. The typed code goes
 * to ACApplyCouponViewModel.submitCoupon. The fragment then observes the view model's ViewState
 * LiveData and maps each state to a loading, error or success dialog. Each new dialog replaces and
 * dismisses the previous one through setDialog. The view binding is usable only between
 * onCreateView and onDestroyView.
 */
package com.sytarex.a2go.main.features.applyCoupon

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentApplyCouponBinding
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.data.models.ACCoupon
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.applyCoupon.ACApplyCouponViewModel.ViewState

class ACApplyCouponFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentApplyCouponBinding? = null
    /**
     * The dialog now on screen, kept so the next state or onDestroy can dismiss it.
     */
    private var dialog: ACDialog? = null
    private val viewModel: ACApplyCouponViewModel by viewModels()
    /**
     * Throws if read outside the view's lifetime, because of the non-null assertion.
     */
    val binding: FragmentApplyCouponBinding get() = _binding!!

    /**
     * Dismissing first keeps dialogs from stacking; for example, the loading dialog closes when
     * the error or success dialog arrives.
     */
    private fun setDialog(value: ACDialog) {
        dialog?.dismiss()
        dialog = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentApplyCouponBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.title = getString(R.string.car_sharing_drawer_coupons_title)
        initUi()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog still showing when the fragment goes away, so its window is not left
        // attached.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here.
        _binding = null
    }

    private fun initUi() {
        // Coupon codes are entered in upper case
        binding.couponEditText.filters = arrayOf(object: InputFilter {
            // Returns an upper-case copy of each inserted range; typing or pasting "ab12" puts
            // "AB12" in the field. A null source yields "".
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                return source?.subSequence(start, end)?.toString()?.uppercase() ?: ""
            }
        })
        binding.submitButton.setOnClickListener { submit() }
    }

    private fun initData() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // updateState never touches a null binding.
        viewModel.state.observe(viewLifecycleOwner) { updateState(it) }
    }

    private fun submit() {
        val rawCoupon = binding.couponEditText.text?.toString()
        // An empty or null field shakes the input and sends nothing to the view model.
        if (rawCoupon.isNullOrEmpty()) {
            binding.couponEditText.shake()
            return
        }

        viewModel.submitCoupon(rawCoupon)
    }

    private fun showLoadingState() {
        setDialog(ACDialogHelper.showLoadingDialog(requireActivity(), getString(R.string.apply_coupon_loading)))
    }

    private fun showError(error: ACError) {
        // Clears the field so the next attempt starts empty.
        binding.couponEditText.text = null
        setDialog(ACDialogHelper.showErrorDialog(requireActivity(), error.message ?: getString(R.string.apply_coupon_unknown_error)))
    }

    private fun showSuccess(coupon: ACCoupon) {
        binding.couponEditText.text = null
        // Shows the campaign description of the applied coupon under the success title.
        setDialog(ACDialogHelper.showSuccessDialog(requireActivity(),
            getString(R.string.apply_coupon_success_title), coupon.campaign.description,
            object: ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) { }
            }
        ))
    }

    private fun updateState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Passive -> { }
            is ViewState.CheckingCoupon -> showLoadingState()
            is ViewState.Error -> showError(viewState.error)
            is ViewState.Success -> showSuccess(viewState.coupon)
        }
    }
}
