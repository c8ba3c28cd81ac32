/*
 * Shows a bottom sheet that lists the active payment methods for one payment-type filter and
 * returns the one the user taps. newInstance stores the filter in the arguments under the view
 * model's key. onCreate hands those arguments to the view model and starts the load. The view
 * observes the results, which fill the shared adapter or show an error. A tap on an item comes
 * back through PaymentMethodListener, which closes the sheet and forwards the choice to the
 * paymentMethodSelected callback.
 */
package com.sytarex.a2go.main.features.selectPaymentMethod

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentSelectPaymentMethodBottomSheetBinding
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.features.bottomSheetMenu.ACBaseBottomSheetFragment
import com.sytarex.a2go.main.features.wallet.paymentMethods.ACPaymentMethodsRecyclerAdapter

class ACSelectPaymentMethodBottomSheetFragment : ACBaseBottomSheetFragment(), ACPaymentMethodsRecyclerAdapter.PaymentMethodListener {
    /** Static */
    companion object {
        fun newInstance(paymentType: ACPaymentTypeFilter): ACSelectPaymentMethodBottomSheetFragment {
            val fragment = ACSelectPaymentMethodBottomSheetFragment()
            val args: Bundle = Bundle()
            // The key is taken from the view model so that passArguments reads the filter back
            // under the same name.
            args.putParcelable(ACSelectPaymentMethodBottomSheetViewModel.ARG_PAYMENT_TYPE, paymentType)
            fragment.arguments = args
            return fragment
        }
    }

    /** Properties */
    private var _binding: FragmentSelectPaymentMethodBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    private val viewModel: ACSelectPaymentMethodBottomSheetViewModel by viewModels()

    /**
     * Created with the fragment itself as the listener, so taps on an item reach
     * paymentMethodSelected(paymentMethod).
     */
    private val adapter = ACPaymentMethodsRecyclerAdapter(this)

    /**
     * Null unless the caller sets it; when it is null, a selection only closes the sheet.
     */
    var paymentMethodSelected:((paymentMethod:ACPaymentMethod) ->Unit)? = null

    /** Methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadPaymentMethods, which reads the filter that this call stores.
        viewModel.passArguments(arguments)
        viewModel.loadPaymentMethods()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectPaymentMethodBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initUi() {
        binding.headerView.closeImageView.setOnClickListener {
            this.dismiss()
        }
        // The loading state stays visible until either the list arrives or an error replaces it.
        binding.errorView.showLoadingState()
        binding.headerView.titleTextView.text = getString(R.string.select_payment_method_bottom_sheet_title)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.headerView.closeImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.text_dark), PorterDuff.Mode.SRC_IN)
    }

    private fun initData() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, before
        // _binding is cleared. Each emission replaces the adapter's list with a mutable copy and
        // hides the loading state.
        viewModel.paymentMethods.observe(viewLifecycleOwner) { data ->
            adapter.paymentMethods = data.toMutableList()
            binding.errorView.hide()
        }
        viewModel.paymentMethodsError.observe(viewLifecycleOwner) { error ->
            binding.errorView.showError(error)
        }
    }

    override fun paymentMethodSelected(paymentMethod: ACPaymentMethod) {
        // The sheet is dismissed before the callback runs, so the callback receives the method
        // after the sheet has started closing.
        this.dismiss()
        paymentMethodSelected?.let { it(paymentMethod) }
    }
}
