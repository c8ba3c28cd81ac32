/*
 * Runs a Braintree 3D Secure check on a stored payment method and reports the outcome to a
 * PaymentVerificationListener. verify asks ACWalletClient for the method's nonce, builds a version
 * 2 request with the formatted amount and starts the lookup. The request and the lookup result are
 * kept in fields so that continueVerification can resume the flow later, either directly or from
 * the info dialog's positive button. The tokenized card or an error then arrives through the
 * ThreeDSecureListener callbacks registered in the constructor. continueVerification needs a
 * successful lookup first, because it force-unwraps both fields.
 */
package com.sytarex.a2go.main.features.payment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethodNonce
import com.sytarex.a2go.main.data.repositories.ACWalletClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.PaymentMethodNonceResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult

import java.text.DecimalFormat

class ACPaymentVerificator : ThreeDSecureListener {

    private lateinit var activity: FragmentActivity
    private lateinit var listener: PaymentVerificationListener

    private val paymentClient: ACWalletClient by lazy {
        ACWalletClient()
    }

    private var braintreeClient: BraintreeClient
    private var threeDSecureClient: ThreeDSecureClient
    private var request: ThreeDSecureRequest? = null
    private var result: ThreeDSecureResult? = null
    private val forcedVerification: Boolean

    constructor(
        activity: FragmentActivity,
        fragment: Fragment? = null,
        forcedVerification: Boolean,
        listener: PaymentVerificationListener
    ) {
        this.activity = activity
        this.forcedVerification = forcedVerification
        this.listener = listener
        // The Braintree client gets its authorization through ACPaymentClientTokenProvider, and
        // the 3D Secure client below is built on top of it.
        this.braintreeClient = BraintreeClient(activity, ACPaymentClientTokenProvider())

        // When a fragment is passed, the 3D Secure client is bound to that fragment instead of the
        // activity.
        this.threeDSecureClient = if (fragment != null) {
            ThreeDSecureClient(fragment, this.braintreeClient)
        } else {
            ThreeDSecureClient(activity, this.braintreeClient)
        }
        // Registering here routes the outcome of continuePerformVerification to
        // onThreeDSecureSuccess or onThreeDSecureFailure.
        this.threeDSecureClient.setListener(this)
    }

    fun verify(paymentMethodId: String, amount: Double) {
        paymentClient.getNonce(
            paymentMethodId,
            object : PaymentMethodNonceResponseHandler {
                override fun onPaymentMethodNonceReceived(paymentMethodNonce: ACPaymentMethodNonce?) {
                    // If the activity is closing, the nonce is dropped and no verification starts;
                    // the listener is not called in this case.
                    if (activity.isFinishing) {
                        return
                    }
                    val preparedAmount = prepareAmount(amount)

                    // The request is stored so that continueVerification can pass the same request
                    // to continuePerformVerification.
                    request = prepareThreeDRequest(paymentMethodNonce!!.nonce, preparedAmount)
                    threeDSecureClient.performVerification(activity, request!!) { result, error ->
                        if (result != null) {
                            // The lookup result is kept for continueVerification, and tracking
                            // records whether the lookup asked for user authentication.
                            this@ACPaymentVerificator.result = result
                            ACTracking.trackPaymentVerification(result.lookup.requiresUserAuthentication())
                            // Resumes at once after every successful lookup.
                            continueVerification()
                        }
                        // An error that has no localized message falls back to a generic
                        // verification error string.
                        error?.let {
                            listener.onVerificationError(
                                ACError(
                                    message = it.localizedMessage ?: activity.getString(R.string.payment_verification_unknown_error)
                                )
                            )
                        }
                    }
                }

                override fun onFailure(error: ACError) {
                    // A failed nonce fetch is passed on unchanged.
                    listener.onVerificationError(error = error)
                }
            }
        )
    }

    fun continueVerification() {
        threeDSecureClient.continuePerformVerification(
            activity,
            this.request!!,
            this.result!!
        )
    }

    //region Three D Transaction methods
    private fun prepareAmount(amount: Double): String {
        // Keeps at most two decimals and drops trailing zeros, so 3.0 becomes "3" and 7.129
        // becomes "7.13". The replace turns a locale comma such as "12,5" into "12.5".
        val df = DecimalFormat("#.##")
        val formate = df.format(amount)
        return formate.replace(",", ".")
    }

    private fun prepareThreeDRequest(nonce: String, amount: String): ThreeDSecureRequest {
        val request = ThreeDSecureRequest()
        request.amount = amount
        request.nonce = nonce
        // Asks for 3D Secure version 2.
        request.versionRequested = "2"

        return request
    }
    //endregion

    //region ThreeDSecureListener
    override fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult) {
        // A result with no tokenized card is reported as a payment method error instead of a
        // success.
        val card: CardNonce? = threeDSecureResult.tokenizedCard
        card?.let {
            listener.onVerificationSucceess(nonce = it.string)
        } ?: kotlin.run {
            listener.onVerificationError(
                ACError(
                    message = activity.getString(R.string.general_error_payment_method)
                )
            )
        }
    }

    override fun onThreeDSecureFailure(error: Exception) {
        listener.onVerificationError(ACError(exception = error))
    }

    /**
     * The positive button resumes verification. A cancel button is shown only when verification is
     * not forced.
     */
    fun showInfoDialog(): ACDialog? {
        return ACDialogHelper.showInfoDialog(
            activity,
            activity.getString(R.string.payment_verification_title),
            activity.getString(R.string.payment_verification_body),
            R.string.payment_verification_verify,
            negativeButtonTextRedId = if (!forcedVerification) R.string.general_cancel else null,
            positiveButton = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    this@ACPaymentVerificator.continueVerification()
                }
            }
        )
    }
    //endregion
}
