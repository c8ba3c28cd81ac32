/*
 * Lets the user type a coupon code, forces it to upper case and submits it through the view model.
 * The fragment observes the view model's state and turns each state into a dialog: a loading
 * dialog while checking, then an error or success dialog. Only one dialog is tracked at a time.
 * setDialog dismisses the previous dialog before storing the new one, and onDestroy dismisses
 * whatever is still open.
 */
package com.sytarex.a2go.views.applyCoupon

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.shake
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.models.ACCoupon
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.views.customViews.ACDialog

class ACApplyCouponFragment : Fragment() {

    //MARK: Variables


    private var dialog: ACDialog? = null

    private val viewModel: ACApplyCouponViewModel by viewModels()

    /**
     * Dismissing first means the loading dialog is closed when the error or success dialog
     * replaces it, instead of staying open underneath.
     */
    private fun setDialog(value: ACDialog?) {
        dialog?.dismiss()
        dialog = value
    }

    //MARK: Initialization

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apply_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the last tracked dialog so it does not stay open after the fragment is gone.
        dialog?.dismiss()
    }

    //MARK: Private Functions

    private fun initUi() {
        // The filter swaps each typed or pasted span for its upper-case form, so "abc10" is stored
        // as "ABC10". A null source yields an empty string.
        requireView().findViewById<EditText>(R.id.couponEditText).filters = arrayOf<InputFilter>(
            object : InputFilter {
                override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): CharSequence {
                    return source?.subSequence(start, end)?.toString()?.uppercase() ?: ""
                }

            }
            )

        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener {
            submit()
        }
    }

    private fun initData() {
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so the handlers'
        // requireView calls run while a view exists.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            updateState(state)
        }
    }

    private fun submit() {
        val couponCode = requireView().findViewById<EditText>(R.id.couponEditText)?.text?.toString()
        // A null or empty code shakes the field and sends no request, so the state stays as it
        // was.
        if (couponCode.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.couponEditText).shake()
            return
        }
        viewModel.submitCoupon(couponCode)
    }

    private fun showLoadingState() {
        setDialog(ACDialogHelper.showLoadingDialog(requireActivity(), getString(R.string.apply_coupon_loading)))
    }

    private fun showError(error: ACError) {
        // The field is cleared on both error and success, so the next attempt starts from an empty
        // code.
        requireView().findViewById<EditText>(R.id.couponEditText)?.setText(null)
        val errorMessage = error.message ?: getString(R.string.apply_coupon_unknown_error)
        setDialog(ACDialogHelper.showErrorDialog(requireActivity(), errorMessage))
    }

    private fun showSuccess(coupon: ACCoupon) {
        requireView().findViewById<EditText>(R.id.couponEditText)?.setText(null)
        val title = getString(R.string.apply_coupon_success_title)
        val description = coupon.campaign.description
        // The button callback is empty, so pressing the success dialog's button runs nothing from
        // this fragment.
        setDialog(ACDialogHelper.showSuccessDialog(requireActivity(), title, description, object : ACDialog.OnDialogButtonPressed {
            override fun onClick(dialog: ACDialog) {

            }
        }))
    }

    private fun updateState(state: ACApplyCouponViewModel.ViewState) {
        // Every state except Passive shows a dialog through setDialog. Passive is the state the
        // view model posts at start.
        when (state) {
            ACApplyCouponViewModel.ViewState.Passive -> {
                // No Action
            }
            ACApplyCouponViewModel.ViewState.CheckingCoupon -> {
                showLoadingState()
            }
            is ACApplyCouponViewModel.ViewState.Error -> {
                showError(state.error)
            }
            is ACApplyCouponViewModel.ViewState.Success -> {
                showSuccess(state.coupon)
            }
        }
    }
}
