/*
 * Shows a bottom sheet where the user picks a payment method, then closes it and hands the choice
 * to the caller's callback. onCreate passes the arguments to the view model and starts loading
 * before the view exists. onViewCreated sets up the list and then observes the view model's list
 * and error. Either the adapter's rows or an error replaces the loading state.
 */
package com.sytarex.a2go.views.common.selectPaymentMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.views.common.wallet.paymentMethods.ACPaymentMethodsRecyclerAdapter
import com.sytarex.a2go.views.customViews.ACBaseBottomSheetFragment
import kotlinx.android.synthetic.main.fragment_select_payment_method_bottom_sheet.*

class ACSelectPaymentMethodBottomSheetFragment : ACBaseBottomSheetFragment(), ACPaymentMethodsRecyclerAdapter.PaymentMethodListener {

    // Set by the caller. If it is left null, picking a method only closes the sheet.
    var paymentMethodSelected: ((ACPaymentMethod) -> Unit)? = null
    private val adapter = ACPaymentMethodsRecyclerAdapter(this)
    private val viewModel: ACSelectPaymentMethodBottomSheetViewModel by viewModels()

    companion object {
        // The flag goes into the fragment arguments, so it survives fragment recreation. The view
        // model reads it in onCreate.
        fun newInstance(creditCardsOnly: Boolean): ACSelectPaymentMethodBottomSheetFragment {
            val fragment = ACSelectPaymentMethodBottomSheetFragment()
            val bundle = Bundle()
            bundle.putBoolean(ACSelectPaymentMethodBottomSheetViewModel.ARG_CREDIT_CARDS_ONLY, creditCardsOnly)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadPaymentMethods, because loading reads the flag that this call
        // stores.
        viewModel.passArguments(arguments)
        viewModel.loadPaymentMethods()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_payment_method_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        initData()
    }

    private fun initUi() {
        closeImageView.setOnClickListener { dismiss() }
        // The loading state stays until the list observer hides it or the error observer replaces
        // it.
        errorView.showLoadingState()
        titleTextView.text = getString(R.string.select_payment_method_bottom_sheet_title)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = this.adapter
    }

    private fun initData() {
        // Observers are tied to viewLifecycleOwner, so they stop with the view. LiveData gives the
        // last list again to a view that is created anew, and then the new adapter is filled.
        viewModel.paymentMethods.observe(viewLifecycleOwner, { list ->
            this.adapter.setPaymentMethods(list.toMutableList())
            errorView.hide()
        })

        viewModel.paymentMethodsError.observe(viewLifecycleOwner, { error ->
            errorView.showError(error)
        })
    }

    // The sheet is dismissed before the callback runs, so the caller receives the method after the
    // sheet has started closing.
    override fun paymentMethodSelected(paymentMethod: ACPaymentMethod) {
        dismiss()
        this.paymentMethodSelected?.invoke(paymentMethod)
    }
}
