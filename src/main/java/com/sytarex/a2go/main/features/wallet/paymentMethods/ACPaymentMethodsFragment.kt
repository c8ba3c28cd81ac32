/*
 * Shows the user's payment methods, optionally filtered by an ACPaymentTypeFilter argument, and
 * lets them act on a tapped method through a bottom sheet. The view model loads the list on every
 * resume and on retry. Its LiveData then switches the screen between the list, an empty state and
 * an error view. Row taps come back from the adapter as paymentMethodSelected, and the chosen menu
 * action is handed to the view model.
 */
package com.sytarex.a2go.main.features.wallet.paymentMethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentPaymentMethodsBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.features.bottomSheetMenu.ACBottomSheetMenuFragment
import com.sytarex.a2go.main.features.bottomSheetMenu.ACBottomSheetMenuItem
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter

/**
 * Bundle key under which createInstance stores the filter and onCreate reads it.
 */
private const val ARG_PAYMENT_TYPE: String = "argPaymentType"

class ACPaymentMethodsFragment : Fragment(),
    ACPaymentMethodsRecyclerAdapter.PaymentMethodListener {

    private var _binding: FragmentPaymentMethodsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var paymentType: ACPaymentTypeFilter? = null
    /**
     * Created once per fragment and attached to each new view. It reports row taps back through
     * paymentMethodSelected.
     */
    private val adapter: ACPaymentMethodsRecyclerAdapter = ACPaymentMethodsRecyclerAdapter(this)
    private val viewModel: ACPaymentMethodsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was built without arguments, which
        // createInstance supplies. A null filter is allowed.
        paymentType = requireArguments().getParcelable(ARG_PAYMENT_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPaymentMethodsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        initData()
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, so coming back to this screen refreshes the list.
        viewModel.loadPaymentMethods(paymentType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the fragment-lifetime adapter from the view being destroyed before the binding
        // is dropped.
        binding.recyclerView.adapter = null
        _binding = null
    }

    private fun initUi() {

        // The screen stays in the loading state until the first emission replaces it with the
        // list, the empty state or an error.
        showLoadingState()

        binding.errorView.setOnRetry {
            viewModel.loadPaymentMethods(paymentType)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    private fun initData() {

        // Observers are tied to viewLifecycleOwner, so they stop with the view and are added again
        // by the next onViewCreated.
        viewModel.paymentMethods.observe(viewLifecycleOwner) {  newList ->
            showPaymentMethods(newList)
        }

        viewModel.paymentMethodsError.observe(viewLifecycleOwner) {  error: ACError? ->
            binding.errorView.showError(error!!)
            // On error the list is hidden and only the error view remains visible.
            showContent(false)
        }
    }

    override fun paymentMethodSelected(paymentMethod: ACPaymentMethod) {
        showPaymentBottomSheet(paymentMethod)
    }

    private fun showLoadingState() {
        binding.errorView.showLoadingState()
        showContent(false)
    }

    private fun showContent(show: Boolean) {
        binding.recyclerView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showEmptyState() {
        showContent(false)
        binding.errorView.showError(R.drawable.ic_empty_state, getString(R.string.wallet_error_no_payment_methods))
    }

    private fun showPaymentMethods(paymentMethods: List<ACPaymentMethod>?) {
        // A null list and an empty list both count as zero and show the empty state. Neither
        // reaches the adapter, so any earlier items are kept but stay hidden.
        if ((paymentMethods?.size ?: 0) == 0) {
            showEmptyState()
        } else {
            // The adapter receives a mutable copy rather than the LiveData's list.
            adapter.paymentMethods = paymentMethods?.toMutableList()
            binding.errorView.hide()
            showContent(true)
        }
    }

    private fun showPaymentBottomSheet(paymentMethod: ACPaymentMethod) {
        // A default method gets no menu, so tapping it does nothing.
        if (paymentMethod.default == true)
            return

        val items: MutableList<ACBottomSheetMenuItem> = ArrayList()
        items += ACBottomSheetMenuItem(requireContext(), R.drawable.icon_default_payment, getString(R.string.wallet_make_as_default_payment)) {
            viewModel.setDefaultPaymentMethod(paymentMethod)
        }
        items += ACBottomSheetMenuItem(requireContext(), R.drawable.icon_trash, getString(R.string.general_delete)) {
            viewModel.deletePaymentMethod(paymentMethod)
        }

        // Only credit cards offer the delete option
        val fragment =
            if (paymentMethod.isCreditCard())
                // items[0] is the make-default entry, so methods that are not credit cards only
                // get that option.
                ACBottomSheetMenuFragment.newInstance(*items.toTypedArray())
            else
                ACBottomSheetMenuFragment.newInstance(items[0])

        // Uses the child fragment manager so the sheet belongs to this fragment. No tag is given.
        fragment.show(childFragmentManager, null)
    }

    companion object {
        /**
         * Builds the arguments Bundle that onCreate requires. paymentType may be null.
         */
        fun createInstance(paymentType: ACPaymentTypeFilter?): ACPaymentMethodsFragment {
            val f = ACPaymentMethodsFragment()
            val b = Bundle()
            b.putParcelable(ARG_PAYMENT_TYPE, paymentType)
            f.arguments = b

            return f
        }
    }
}
