/*
 * Checkout screen for a delivery order. It reads a serialized shopping cart from its arguments,
 * requests pricing for the saved delivery address, and prefills the contact fields from the
 * logged-in user. On purchase it checks that the contact fields are filled and that a card is
 * chosen, then passes the priced total to the payment verificator. When verification succeeds, its
 * callback creates the order with the returned nonce. All loading, success, error and info dialogs
 * share one dialog slot, and the purchase step does nothing until pricing has arrived.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodCheckoutBinding
import com.sytarex.a2go.delivery.data.local.ACDeliveryAddressPreferences
import com.sytarex.a2go.delivery.data.models.ACDeliveryPricing
import com.sytarex.a2go.delivery.data.models.ACDeliveryShoppingCart
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.countries.ACCountryManager
import com.sytarex.a2go.main.common.countries.Country
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment

class ACDeliveryCheckoutFragment : Fragment(), PaymentVerificationListener {

    companion object {
        private const val ARG_CART = "argCart"

        /**
         * The cart is stored under ARG_CART, and shoppingCart reads it lazily from there, so the
         * fragment must be built through this factory or the arguments lookup and cast will throw.
         */
        fun createInstance(shoppingCart: ACDeliveryShoppingCart) = ACDeliveryCheckoutFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_CART, shoppingCart) }
        }
    }

    private var _binding: FragmentFoodCheckoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding get() = _binding!!

    /**
     * One slot for the dialog currently on screen. Assigning any value, null included, dismisses
     * the previous dialog first, which is how onDestroyView closes a pending one.
     */
    private var dialog: Dialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    private val shoppingCart by lazy { requireArguments().getSerializable(ARG_CART) as ACDeliveryShoppingCart }
    private lateinit var paymentVerificator: ACPaymentVerificator

    /**
     * The setter ignores null, so the last chosen country is kept. Each non-null value also writes
     * "isoCode callingCode" to the prefix label, so it needs a live binding.
     */
    private var phonePrefixCountry: Country? = null
        set(value) {
            if (value == null) return
            field = value
            binding.phonePrefixTextView.text = "${value.isoCode} ${value.callingCode}"
        }

    /**
     * Stays null until showPricing runs; startPurchaseProcess reads null as pricing not loaded.
     */
    private var totalCost: Double? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paymentVerificator = ACPaymentVerificator(requireActivity(), this, false, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFoodCheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initPhonePrefixSpinner and setupUi write to the binding, so this sequence must run after
        // onCreateView has inflated it.
        getPricing()
        initPhonePrefixSpinner()
        setUpPaymentMethod()
        setupUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Setting null dismisses any open dialog before the binding is released.
        dialog = null
        _binding = null
    }

    private fun setUpPaymentMethod() {
        binding.selectPaymentMethodView.setPaymentMethodTextColor(R.color.colorDelivery)

        // Only a card default is preselected, which matches the CARD_ONLY filter used when the
        // user picks a new method.
        val defaultPaymentMethod = ACLoginManager.currentUser?.defaultPaymentMethod
        if (defaultPaymentMethod != null && defaultPaymentMethod.isCreditCard()) {
            binding.selectPaymentMethodView.paymentMethod = defaultPaymentMethod
        }

        binding.selectPaymentMethodView.setOnClickListener { selectNewPaymentMethod() }
    }

    private fun setupUi() {
        val user = ACLoginManager.currentUser ?: return

        binding.apply {
            firstNameEditText.setText(user.firstName)
            lastNameEditText.setText(user.lastName)
            phoneNumberEditText.setText(user.mobile?.subscriberNumber)
            emailEditText.setText(user.email)

            // These are the same saved address values that getPricing and createOrder send.
            addressTextView.text = ACDeliveryAddressPreferences.address.toString()
            cityAndZipTextView.text = ACDeliveryAddressPreferences.zipCode + " " + ACDeliveryAddressPreferences.city

            purchaseButton.setOnClickListener { purchaseClicked() }

            // Shows the cart total as a placeholder until showPricing replaces it with packages
            // plus delivery.
            totalCostTextView.text = getString(R.string.delivery_checkout_total_cost, "${shoppingCart.totalCost.round()} ${ACLoginManager.getUserCurrency()}")

            firstNameEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            lastNameEditText.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            phoneNumberEditText.editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    private fun initPhonePrefixSpinner() {
        binding.phonePrefixTextView.setOnClickListener {
            binding.phonePrefixSpinner.performClick()
        }

        // allCountriesStrings is built in the same order as allCountries, so a spinner position
        // indexes straight into allCountries in onItemSelected.
        val allCountries = ACCountryManager.countriesWithCallingCodes
        val allCountriesStrings = mutableListOf<String>().apply {
            allCountries.forEach {
                add(it.nameWithCallingCode)
            }
        }

        // Uses countrySlo when there is no current provider.
        val userCountry = ACAppPreferences.currentProvider?.country ?: ACCountryManager.countrySlo

        val adapter = ArrayAdapter(requireContext(), R.layout.item_spinner, allCountriesStrings)
        binding.phonePrefixSpinner.adapter = adapter
        binding.phonePrefixSpinner.setSelection(allCountriesStrings.indexOf(userCountry.nameWithCallingCode))
        binding.phonePrefixSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                phonePrefixCountry = allCountries[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Posted so the width is read after layout; before layout the width would still be 0.
        binding.phoneLayout.post {
            binding.phonePrefixSpinner.dropDownWidth = binding.phoneLayout.width
        }

        // Assigned directly so the label shows a prefix even before the spinner fires its
        // selection callback.
        phonePrefixCountry = userCountry
    }

    private fun selectNewPaymentMethod() {
        val fragment = ACSelectPaymentMethodBottomSheetFragment.newInstance(ACPaymentTypeFilter.CARD_ONLY)
        fragment.paymentMethodSelected = { paymentMethod ->
            binding.selectPaymentMethodView.paymentMethod = paymentMethod
        }

        fragment.show(childFragmentManager, null)
    }

    /**
     * The note field is optional and is not checked here.
     */
    private fun hasAllDeliveryData(): Boolean {
        return !binding.firstNameEditText.isEmpty() && !binding.lastNameEditText.isEmpty() &&
                !binding.phoneNumberEditText.isEmpty() && !binding.emailEditText.isEmpty()
    }

    /**
     * Contact fields are checked first, then the payment method. A missing method opens the picker
     * instead of purchasing, so the user taps purchase again after picking one.
     */
    private fun purchaseClicked() {
        if (!hasAllDeliveryData()) {
            Toast.makeText(requireContext(), R.string.delivery_checkout_enter_data_error, Toast.LENGTH_LONG).show()
            return
        }

        if (binding.selectPaymentMethodView.paymentMethod == null) {
            selectNewPaymentMethod()
            return
        }

        startPurchaseProcess()
    }

    private fun startPurchaseProcess() {
        // Returns silently while pricing is missing, whether it is still loading or failed.
        val cost = totalCost ?: return

        // The loading dialog stays until a verification callback replaces it through the dialog
        // setter.
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), null)
        val paymentMethodId = binding.selectPaymentMethodView.paymentMethod!!.id
        paymentVerificator.verify(paymentMethodId, cost)
    }

    private fun showPricing(pricing: ACDeliveryPricing) {
        val currency = "${ACLoginManager.getUserCurrency()}"
        val packagesCost = pricing.price
        val deliveryCost = pricing.delivery.price

        // For example, packages at 12.5 plus delivery at 3.0 gives 15.5, which is both displayed
        // and passed to verification as the charge amount.
        totalCost = packagesCost + deliveryCost

        binding.packagesCostTextView.text = getString(R.string.delivery_checkout_packages_cost, "${packagesCost.round()} $currency")
        binding.deliveryCostTextView.text = getString(R.string.delivery_checkout_delivery_cost, "${deliveryCost.round()} $currency")
        binding.totalCostTextView.text = getString(R.string.delivery_checkout_total_cost, "${totalCost?.round()} $currency")
    }

    private fun getPricing() {
        // Address, zip code and city must all be saved, or the !! checks throw. On success the UI
        // is updated only if the view still exists. On failure the error is only logged, so
        // totalCost stays null and purchase stays blocked.
        ACDeliveryClient.getPricing(shoppingCart.packages, ACDeliveryAddressPreferences.address!!, ACDeliveryAddressPreferences.zipCode!!, ACDeliveryAddressPreferences.city!!, { pricing ->
            if (_binding != null) showPricing(pricing!!)
        }, {
            Log.e("Network Error", "Couldn't get pricing")
        })
    }

    /**
     * Reached from onVerificationSucceess. The phone is sent as a calling code and a subscriber
     * number, and an empty note is sent as "".
     */
    private fun createOrder(nonce: String?) {
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), null)
        ACDeliveryClient.createOrder(
            shoppingCart.packages,
            binding.firstNameEditText.text!!,
            binding.lastNameEditText.text!!,
            phonePrefixCountry!!.callingCode!!,
            binding.phoneNumberEditText.text!!,
            binding.emailEditText.text!!,
            ACDeliveryAddressPreferences.address!!,
            ACDeliveryAddressPreferences.zipCode!!,
            ACDeliveryAddressPreferences.city!!,
            binding.noteEditText.text ?: "",
            nonce,
            binding.selectPaymentMethodView.paymentMethod!!.id,
            {
                // Stops if the fragment has been detached by the time the order completes.
                // Otherwise the success dialog's button sets RESULT_OK and finishes the host
                // activity.
                val context = context ?: return@createOrder
                dialog = ACDialogHelper.showSuccessDialog(context, getString(R.string.delivery_checkout_success_title), getString(R.string.delivery_checkout_success_description), object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }
                })
            },
            { error ->
                context?.let { dialog = ACDialogHelper.showErrorDialog(it, error) }
            }
        )
    }

    /**
     * On cancellation, the verificator's info dialog replaces the loading dialog.
     */
    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        dialog = paymentVerificator.showInfoDialog()
    }

    override fun onVerificationSucceess(nonce: String?) {
        createOrder(nonce)
    }

    /**
     * Uses requireContext, so it assumes the fragment is still attached when the error arrives.
     */
    override fun onVerificationError(error: ACError) {
        dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
    }
}
