/*
 * Embeds a card-entry form, reports whether it is valid as the user types, and on request submits
 * the card through a payment repository chosen by the configured provider. A successful response
 * either completes at once or, when it carries a redirect URL, opens a verification activity whose
 * result arrives later through the registered activity-result contract. Because that result comes
 * back asynchronously, addPaymentMethod keeps its callbacks and the returned payment method in
 * fields that handle3DSVerificationResult reads afterwards.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentPackageAddCardBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.addPaymentMethod.ACAddPaymentMethodRepository
import com.sytarex.a2go.main.data.repositories.addPaymentMethod.manualInject
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.network.responseCallAdapter.successBody

import kotlinx.coroutines.launch

class ACPackageAddCardFragment : Fragment(), TextWatcher {

    private var _binding: FragmentPackageAddCardBinding? = null
    /**
     * Throws if used after onDestroyView has cleared the backing field, so use it only while the
     * view exists.
     */
    private val binding get() = _binding!!

    private var onSuccess: ((ACPaymentMethod) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onError: ((ACError) -> Unit)? = null
    private var paymentMethod: ACPaymentMethod? = null

    /**
     * Read once when the fragment is constructed; the !! throws if there are no current settings
     * or no payment section.
     */
    private val paymentSettings = ACAllSettingsRepository().getCurrentSettings()?.payment!!
    private val addPaymentMethodRepository = ACAddPaymentMethodRepository.manualInject(paymentSettings.provider)
    /**
     * Registered as a property initializer so the contract exists before the fragment is created,
     * which the activity result API requires. A result with no status extra is ignored.
     */
    private val paymentVerificationContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getParcelableExtra<ACPaymentVerificationActivity.Result>("result_status")?.let {
                handle3DSVerificationResult(it)
            }
        }
    /**
     * Receives the form's current validity after each edit of the card number, expiry or CVV.
     */
    var onCardDetailsChanged: ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPackageAddCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    private fun initUi() {
        binding.cardForm.cardRequired(true)
            .expirationRequired(true)
            .cvvRequired(true)
            .setup(activity as AppCompatActivity?)
        binding.cardForm.setCardNumberIcon(R.drawable.ic_payment)
        binding.cardForm.cvvEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.cardForm.cardEditText.addTextChangedListener(this)
        binding.cardForm.expirationDateEditText.addTextChangedListener(this)
        binding.cardForm.cvvEditText.addTextChangedListener(this)
    }

    private fun handle3DSVerificationResult(result: ACPaymentVerificationActivity.Result) {
        when (result) {
            // Uses the payment method saved from the add response before verification was
            // launched.
            ACPaymentVerificationActivity.Result.SUCCESS -> onSuccess?.invoke(paymentMethod!!)
            ACPaymentVerificationActivity.Result.ERROR -> onError?.invoke(
                ACError(message = App.appContext.getString(R.string.payment_verification_3ds_failed))
            )
            else -> onCancel?.invoke()
        }
    }

    fun addPaymentMethod(
        onSuccess: (ACPaymentMethod) -> Unit,
        onError: (ACError) -> Unit,
        onCancel: () -> Unit
    ) {
        // An invalid form returns without calling any callback.
        if (!binding.cardForm.isValid) return

        // Kept in fields because the verification result may arrive after this call has returned.
        this.onSuccess = onSuccess
        this.onError = onError
        this.onCancel = onCancel

        // Two-digit years are expanded to four digits
        val expirationYear = if (binding.cardForm.expirationYear.length == 2) "20" + binding.cardForm.expirationYear
        else binding.cardForm.expirationYear

        // The request runs on the fragment's lifecycle scope, so it is cancelled if the fragment
        // is destroyed. The expiry year sent is always four digits, so "25" goes out as "2025".
        lifecycleScope.launch {
            val addPaymentMethodResponse = addPaymentMethodRepository.addPaymentMethod(
                activity = activity as AppCompatActivity,
                cardNumber = binding.cardForm.cardNumber,
                cvv = binding.cardForm.cvv,
                expirationMonth = binding.cardForm.expirationMonth,
                expirationYear = expirationYear
            )

            // Stored before branching so that a later successful verification can hand it to
            // onSuccess.
            paymentMethod = addPaymentMethodResponse.successBody()

            when (addPaymentMethodResponse) {
                is NetworkResponse.Success -> {
                    val redirectUrl = addPaymentMethodResponse.data.redirectUrl

                    // No redirect URL means there is no further verification step, so the card is
                    // reported as added immediately.
                    if (redirectUrl == null) {
                        onSuccess(addPaymentMethodResponse.data)
                    } else {
                        // Verification opens in a separate activity with the redirect URL, and its
                        // outcome comes back through paymentVerificationContract.
                        paymentVerificationContract.launch(
                            ACPaymentVerificationActivity.getIntent(
                                requireActivity(),
                                redirectUrl
                            )
                        )
                    }
                }
                is NetworkResponse.Error -> {
                    onError(addPaymentMethodResponse.data)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every change to any watched field, not only when validity flips.
        onCardDetailsChanged?.invoke(binding.cardForm.isValid)
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
