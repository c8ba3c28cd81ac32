/*
 * Shows the user's payment methods in a list and lets them change one through a bottom sheet menu.
 * The braintreeOnly flag comes from the arguments that createInstance sets, and it is passed to
 * every load in the view model. Views are set up in onViewCreated and observers are tied to the
 * view lifecycle. Loading happens on every resume and on retry, and the view model's LiveData
 * results switch between the list, an empty state and an error state in the shared state view. A
 * row selection goes from the adapter's listener callback to the menu, whose items call the view
 * model.
 */
package com.sytarex.a2go.views.common.wallet.paymentMethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.views.customViews.ACBottomSheetMenuItem
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.fragments.ACBottomSheetMenuFragment

private const val ARG_BRAINTREE_ONLY = "argBraintreeOnly"

class ACPaymentMethodsFragment : Fragment(), ACPaymentMethodsRecyclerAdapter.PaymentMethodListener {
    private var braintreeOnly: Boolean = false
    /**
     * Created with the fragment itself as listener, so row selections reach paymentMethodSelected.
     */
    private val adapter = ACPaymentMethodsRecyclerAdapter(this)
    private val viewModel by viewModels<ACPaymentMethodsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when the fragment was built without arguments, so create it
        // through createInstance; a missing key reads as false.
        braintreeOnly = requireArguments().getBoolean(ARG_BRAINTREE_ONLY)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_methods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUi runs first so the loading state and the adapter are in place before the observers
        // in initData can deliver data.
        initUi()
        initData()
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, including the first one after onViewCreated, so the list is
        // reloaded whenever the fragment returns to the foreground.
        viewModel.loadPaymentMethods(braintreeOnly)
    }

    private fun initUi() {
        showLoadingState()

        // view is non-null here because this runs from onViewCreated; retrying reloads with the
        // same flag.
        this.view!!.findViewById<ACUiStateView>(R.id.errorView).setOnRetry {
            viewModel.loadPaymentMethods(braintreeOnly)
        }

        this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this.context)
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    private fun initData() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the view
        // lookups in these callbacks target the current view.
        viewModel.paymentMethods.observe(viewLifecycleOwner, Observer {
            showPaymentMethods(it)
        })
        viewModel.paymentMethodsError.observe(viewLifecycleOwner, Observer {
            this.view?.findViewById<ACUiStateView>(R.id.errorView)?.showError(it)
            showContent(false)
        })
    }

    override fun paymentMethodSelected(paymentMethod: ACPaymentMethod) {
        showPaymentBottomSheet(paymentMethod)
    }

    private fun showLoadingState() {
        this.view?.findViewById<ACUiStateView>(R.id.errorView)?.showLoadingState()
        showContent(false)
    }

    /**
     * Only the list is toggled; the state view is shown or hidden by its own calls.
     */
    private fun showContent(show: Boolean) {
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showEmptyState() {
        showContent(false)
        this.view?.findViewById<ACUiStateView>(R.id.errorView)?.showError(R.drawable.ic_empty_state, getString(R.string.wallet_error_no_payment_methods))
    }

    private fun showPaymentMethods(paymentMethods: List<ACPaymentMethod>?) {
        // Null and empty lists both lead to the empty state, and in that case the adapter keeps
        // its previous items.
        if ((paymentMethods?.size ?: 0) == 0) {
            showEmptyState()
        } else {
            // The adapter receives a new mutable copy of the list.
            adapter.setPaymentMethods(paymentMethods?.toMutableList())
            this.view?.findViewById<ACUiStateView>(R.id.errorView)?.hide()
            showContent(true)
        }
    }

    private fun showPaymentBottomSheet(paymentMethod: ACPaymentMethod) {
        // Tapping the current default method opens no menu.
        if (paymentMethod.default == true) {
            return
        }

        val menuOptions = mutableListOf<ACBottomSheetMenuItem>()
        menuOptions.add(ACBottomSheetMenuItem(requireContext(), R.drawable.icon_default_payment, getString(R.string.wallet_make_as_default_payment)){
            viewModel.setDefaultPaymentMethod(paymentMethod)
        })
        menuOptions.add(ACBottomSheetMenuItem(requireContext(), R.drawable.icon_trash, getString(R.string.general_delete)){
            viewModel.deletePaymentMethod(paymentMethod)
        })
        // Only Braintree methods can be deleted
        val menu = when {
            // Braintree methods get both items; any other method gets only the make-default item
            // at index 0.
            paymentMethod.isBraintree() -> ACBottomSheetMenuFragment.newInstance(*menuOptions.toTypedArray())
            else -> ACBottomSheetMenuFragment.newInstance(menuOptions[0])
        }


        // Shown through childFragmentManager, so the sheet is owned by this fragment; no tag is
        // given.
        menu.show(childFragmentManager, null)
    }

    companion object {
        /**
         * Stores the flag in the arguments bundle, where onCreate reads it back, so the flag
         * survives recreation of the fragment.
         */
        fun createInstance(braintreeOnly: Boolean): ACPaymentMethodsFragment {
            return ACPaymentMethodsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_BRAINTREE_ONLY, braintreeOnly)
                }
            }
        }
    }
}
