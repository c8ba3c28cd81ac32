package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.databinding.FragmentPackageSelectCardBinding
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.features.wallet.paymentMethods.ACPaymentMethodsRecyclerAdapter

private const val ARG_PAYMENT_METHODS: String = "argPaymentMethods"

/**
 * Lists the user's cards for the package purchase: a tap selects a card, the last row asks for a
 * new one.
 */
class ACPackageSelectCardFragment : Fragment(),
    ACPaymentMethodsRecyclerAdapter.PaymentMethodListener {

    private var _binding: FragmentPackageSelectCardBinding? = null
    private val binding get() = _binding!!

    private var onPaymentMethodSelected: ((ACPaymentMethod) -> Unit)? = null
    private var onAddPaymentMethodClicked: (() -> Unit)? = null

    private val adapter = ACPaymentMethodsRecyclerAdapter(this).apply {
        selectionMode = true
        showAddButton = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("UNCHECKED_CAST")
        adapter.paymentMethods = (requireArguments().getSerializable(ARG_PAYMENT_METHODS) as ArrayList<ACPaymentMethod>)
            .toMutableList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPackageSelectCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun paymentMethodSelected(paymentMethod: ACPaymentMethod) {
        onPaymentMethodSelected?.invoke(paymentMethod)
    }

    override fun addPaymentMethodClicked() {
        onAddPaymentMethodClicked?.invoke()
    }

    fun setOnPaymentMethodSelected(listener: (ACPaymentMethod) -> Unit) {
        onPaymentMethodSelected = listener
    }

    fun setOnAddPaymentMethodClicked(listener: () -> Unit) {
        onAddPaymentMethodClicked = listener
    }

    companion object {
        fun createInstance(paymentMethods: ArrayList<ACPaymentMethod>): ACPackageSelectCardFragment {
            val f = ACPackageSelectCardFragment()
            val b = Bundle()
            b.putSerializable(ARG_PAYMENT_METHODS, paymentMethods)
            f.arguments = b

            return f
        }
    }
}
