/*
 * Runs the delivery checkout for a shopping cart passed in through the fragment arguments. On view
 * creation it requests server pricing for the cart and the stored delivery address, pre-fills the
 * contact fields from the logged-in user, and sets up the phone prefix picker and the payment
 * method view. The purchase button checks the fields, then either opens payment method selection
 * or starts payment verification. The verificator calls back into this fragment, and a successful
 * nonce leads to order creation. Every dialog shown here is stored in one property whose setter
 * dismisses the previous dialog.
 */
package com.sytarex.a2go.views.delivery.order

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDeliveryAddressPreferences
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.countries.ACCountryManager
import com.sytarex.a2go.helpers.countries.Country
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.delivery.ACDeliveryPricing
import com.sytarex.a2go.models.delivery.ACDeliveryShoppingCart
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.payment.ACPaymentVerificator
import com.sytarex.a2go.payment.PaymentVerificationListener
import com.sytarex.a2go.views.common.selectPaymentMethod.ACSelectPaymentMethodsActivity
import com.sytarex.a2go.views.customViews.ACDialog
import kotlinx.android.synthetic.main.fragment_food_checkout.*

class ACDeliveryCheckoutFragment : Fragment(), PaymentVerificationListener {

    companion object {
        private const val ARG_CART = "argCart"
        private const val CODE_PAYMENT_METHOD = 1

        /**
         * The cart travels as a Serializable argument, and shoppingCart reads it back from there,
         * so the fragment must be built through this factory or requireArguments throws.
         */
        fun createInstance (shoppingCart: ACDeliveryShoppingCart) : ACDeliveryCheckoutFragment {
            val fragment = ACDeliveryCheckoutFragment()
            val bundle = Bundle().apply {
                putSerializable(ARG_CART, shoppingCart)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    // Set only by showPricing, as the package price plus the delivery price. It stays null until
    // that response arrives, and startPurchaseProcess returns early while it is null.
    private var totalCost: Double? = null

    // The setter dismisses the dialog currently shown before storing the new one. This is how the
    // loading dialog gets replaced by the success, error or info dialog without being dismissed
    // explicitly.
    private var dialog: Dialog? = null
        private set(value) {
            field?.dismiss()
            field = value
        }

    // Null assignments are ignored, so the last chosen country is kept. Each accepted value also
    // rewrites the prefix label as the ISO code and the calling code separated by a space.
    private var phonePrefixCountry: Country? = null
        private set(value) {
            if (value == null) return
            field = value
            phonePrefixTextView.text = "${value.isoCode} ${value.callingCode}"
        }

    // Lazy, so the arguments are read on first access, which happens in getPricing.
    private val shoppingCart : ACDeliveryShoppingCart by lazy {
        requireArguments().getSerializable(ARG_CART) as ACDeliveryShoppingCart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_food_checkout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pricing request starts first. Until it answers, setupUi shows the cart's own total,
        // and showPricing later overwrites it with the server total.
        getPricing()
        initPhonePrefixSpinner()
        setUpPaymentMethod()
        setupUi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code passed in showSelectPaymentMethodActivity is the literal 1, which
        // equals CODE_PAYMENT_METHOD.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_PAYMENT_METHOD) {
            selectPaymentMethodView.setPaymentMethod(data?.getSerializableExtra("extraPaymentMethod") as ACPaymentMethod)
        }
    }

    private fun setUpPaymentMethod() {
        selectPaymentMethodView.findViewById<TextView>(R.id.paymentMethodTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorDelivery))
        // A default payment method is preselected only when isBraintree() is true. Otherwise the
        // view stays empty and the first purchase tap opens the selection screen.
        ACLoginManager.currentUser?.defaultPaymentMethod?.let {
            if(it.isBraintree()) {
                selectPaymentMethodView.setPaymentMethod(it)
            }
        }
        selectPaymentMethodView.setOnClickListener { showSelectPaymentMethodActivity() }
    }

    private fun setupUi() {
        // With no logged-in user the method returns here, before the address, the total and the
        // purchase click listener are set.
        ACLoginManager.currentUser?.let {
            firstNameEditText.setText(it.firstName)
            lastNameEditText.setText(it.lastName)
            phoneNumberEditText.setText(it.mobile?.subscriberNumber)
            emailEditText.setText(it.email)
        } ?: return
        addressTextView.text = ACDeliveryAddressPreferences.address.toString()
        cityAndZipTextView.text = "${ACDeliveryAddressPreferences.zipCode} ${ACDeliveryAddressPreferences.city}"
        purchaseButton.setOnClickListener { purchaseClicked() }
        totalCostTextView.text = getString(R.string.delivery_checkout_total_cost, "${shoppingCart.totalCost.round()} ${ACLoginManager.userCurrency}")
        // The views are custom wrappers, so the input type is set on the inner EditText found by
        // id.
        firstNameEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        lastNameEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        phoneNumberEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_NUMBER
    }

    private fun initPhonePrefixSpinner () {
        phonePrefixTextView.setOnClickListener { phonePrefixSpinner.performClick() }

        val context = requireContext()

        // Get selected country
        val countryManager = ACCountryManager(context)
        val countriesWithCallingCode = countryManager.countriesWithCallingCodes
        val countriesWithCallingCodesNames = countriesWithCallingCode
                .map { it.nameWithCallingCode }
        // The Croatia provider preselects countryCro, and every other provider preselects
        // countrySlo.
        val selectedCountry = when (ACAppPreferences.currentProvider) {
            ACProvider.Croatia -> countryManager.countryCro
            else -> countryManager.countrySlo
        }

        // Create spinner
        val adapter = ArrayAdapter(requireContext(), R.layout.item_spinner, countriesWithCallingCodesNames)
        phonePrefixSpinner.adapter = adapter
        // The display names were mapped from countriesWithCallingCode in order, so the index of a
        // name is also the index of its country.
        phonePrefixSpinner.setSelection(countriesWithCallingCodesNames.indexOf(selectedCountry.nameWithCallingCode))

        phonePrefixSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // This relies on the same ordering: adapter position n is
                // countriesWithCallingCode[n].
                phonePrefixCountry = countriesWithCallingCode[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Posting waits until layout has run, so phoneLayout.width is measured before it becomes
        // the drop-down width.
        phoneLayout.post { phonePrefixSpinner.dropDownWidth = phoneLayout.width }

        // Set currently selected country
        phonePrefixCountry = selectedCountry
    }

    private fun showSelectPaymentMethodActivity () {
        startActivityForResult(
                ACSelectPaymentMethodsActivity.createIntent(requireActivity(), true, ACServiceType.Delivery),1)
    }

    private fun hasAllDeliveryData (): Boolean {
        // All four contact fields are required, and the note is optional.
        return !firstNameEditText.isEmpty() && !lastNameEditText.isEmpty() && !phoneNumberEditText.isEmpty() && !emailEditText.isEmpty()
    }

    // Missing contact data shows a toast. A missing payment method opens the selection screen
    // instead of purchasing. Only when both are present does verification start.
    private fun purchaseClicked () {
        if (!hasAllDeliveryData()) {
            Toast.makeText(requireContext(), R.string.delivery_checkout_enter_data_error, Toast.LENGTH_LONG).show()
        } else if (selectPaymentMethodView.paymentMethod == null) {
            showSelectPaymentMethodActivity()
        } else {
            startPurchaseProcess()
        }
    }

    private fun startPurchaseProcess () {
        // The local name shadows the property. If pricing has not arrived, the tap does nothing
        // and no loading dialog appears.
        val totalCost = totalCost ?: return
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), null)
        ACPaymentVerificator(
                activity as AppCompatActivity, false, this
        ).verify(selectPaymentMethodView.paymentMethod!!.id, totalCost)
    }

    private fun showPricing(pricing: ACDeliveryPricing) {
        val currency = ACLoginManager.userCurrency
        val packagesCost = pricing.price.round()
        val deliveryCost = pricing.delivery.price.round()
        // The total is summed from the unrounded values and rounded only for display. For example,
        // a price of 12.5 and a delivery of 3.0 store 15.5, which is the amount passed to verify.
        totalCost = pricing.price + pricing.delivery.price
        // totalCost is stored even when the fragment is detached, and only the view updates are
        // skipped.
        if (!isAdded) return
        packagesCostTextView?.text = getString(R.string.delivery_checkout_packages_cost, "$packagesCost $currency")
        deliveryCostTextView?.text = getString(R.string.delivery_checkout_delivery_cost, "$deliveryCost $currency")
        totalCostTextView?.text = getString(R.string.delivery_checkout_total_cost, "${totalCost?.round()} $currency")
    }

    private fun getPricing() {
        // Address, zip code and city are forced non-null, so they must already be stored in
        // ACDeliveryAddressPreferences. A failure is only logged, which leaves totalCost null and
        // purchase inert.
        ACDeliveryClient.getPricing(
                shoppingCart.packages, ACDeliveryAddressPreferences.address!!,
                ACDeliveryAddressPreferences.zipCode!!, ACDeliveryAddressPreferences.city!!,
                {
                    showPricing(it!!)
                }, {
                    Log.e("Network Error", "Couldn't get pricing")
                }
        )
    }

    private fun createOrder(nonce: String) {
        // This replaces any dialog left by verification with a loading dialog while the order
        // request runs.
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), null)
        ACDeliveryClient.createOrder(
                shoppingCart.packages, firstNameEditText.text!!, lastNameEditText.text!!, phonePrefixCountry!!.callingCode!!, phoneNumberEditText.text!!,
                emailEditText.text!!, ACDeliveryAddressPreferences.address!!, ACDeliveryAddressPreferences.zipCode!!, ACDeliveryAddressPreferences.city!!,
                noteEditText.text ?: "", nonce, selectPaymentMethodView.paymentMethod!!.id,

                {
                    // This replaces the loading dialog. Pressing its button finishes the hosting
                    // activity with RESULT_OK.
                    dialog = ACDialogHelper.showSuccessDialog(requireContext(), getString(R.string.delivery_checkout_success_title), getString(R.string.delivery_checkout_success_description), object : ACDialog.OnDialogButtonPressed {
                        override fun onClick(dialog: ACDialog) {
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }})
                },

                {
                    // The ACError from the client is shown and replaces the loading dialog.
                    dialog = ACDialogHelper.showErrorDialog(requireContext(), it)
                }
        )
    }

    // The verificator's own info dialog replaces the loading dialog from startPurchaseProcess.
    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        dialog = paymentVerificator.showInfoDialog()
    }

    // Only after successful verification is the order created, carrying the nonce.
    override fun onVerificationSucceess(nonce: String) {
        createOrder(nonce)
    }

    override fun onVerificationError(error: ACError) {
        // This replaces the loading dialog. The user stays on the screen and can tap purchase
        // again.
        dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
    }
}
