/*
 * Runs Braintree 3D Secure verification for a stored payment method and reports the outcome to a
 * PaymentVerificationListener. verify first asks the wallet backend for a nonce and client token.
 * It then builds a BraintreeFragment with success, error and cancel listeners and a version 2
 * request, and starts the lookup. The fragment, request and lookup are kept in fields because
 * continueVerification reuses them. It may only run after the lookup callback has stored the
 * lookup. The info dialog offers a second way to call continueVerification, and it cannot be
 * dismissed when verification is forced.
 */
package com.sytarex.a2go.payment

import androidx.appcompat.app.AppCompatActivity

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethodNonce
import com.sytarex.a2go.network.carSharing.clients.ACWalletClient
import com.sytarex.a2go.network.interfaces.PaymentMethodNonceResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.ThreeDSecureLookup
import com.braintreepayments.api.models.ThreeDSecureRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.text.DecimalFormat

/**
 * Class used for payment verification via 3D secure
 *
 * @param activity Activity for fragment
 * @param forcedVerification If true verification wont be dismissable
 * @param listener Receives the verification result
 */

class ACPaymentVerificator(private val activity: AppCompatActivity, private val forcedVerification: Boolean, private val listener: PaymentVerificationListener) {

    /**
     * Set by verify; null when no verification has started or the client token was rejected.
     */
    private var fragment: BraintreeFragment? = null
    /**
     * Filled only by the performVerification callback, so it stays null until the lookup has
     * finished.
     */
    private var lookup: ThreeDSecureLookup? = null
    private var request: ThreeDSecureRequest? = null

    /**
     * Created on first use by verify.
     */
    private val paymentClient: ACWalletClient by lazy { ACWalletClient() }

    fun verify(paymentMethodId: String, amount: Double) {
        paymentClient.getNonce(paymentMethodId, object : PaymentMethodNonceResponseHandler {
            override fun onPaymentMethodNonceReceived(nonce: ACPaymentMethodNonce?) {
                // If the activity is already finishing, the nonce is ignored and no listener
                // method is called.
                if (!activity.isFinishing) {
                    val preparedAmount = prepareAmount(amount)

                    // Assumes the wallet handler delivers a non-null nonce object because of the
                    // !! operator, while the token and nonce strings inside it may still be null.
                    fragment = prepareBraintreeFragment(nonce!!.clientToken)
                    request = prepareThreeDRequest(nonce.nonce, preparedAmount)

                    if (fragment != null) {
                        // The callback stores the lookup result, records whether the user must
                        // authenticate, and then continues right away.
                        ThreeDSecure.performVerification(fragment, request) { _, threeDSecureLookup ->
                            lookup = threeDSecureLookup
                            /** Track payment verification and optional a requirement for user interaction */
                            ACTracking.trackPaymentVerification(threeDSecureLookup.requiresUserAuthentication())
                            continueVerification()
                        }
                    } else {
                        // A null fragment means prepareBraintreeFragment caught an
                        // InvalidArgumentException, and that case is reported as an unknown
                        // verification error.
                        listener.onVerificationError(ACError(message = activity.getString(R.string.payment_verification_unknown_error)))
                    }
                }
            }

            override fun onFailure(error: ACError) {
                listener.onVerificationError(error)
            }
        })
    }

    /**
     * Passes the three stored fields to Braintree, so before the lookup callback has run, the
     * lookup passed is still null.
     */
    fun continueVerification() {
        ThreeDSecure.continuePerformVerification(fragment, request, lookup)
    }

    private fun prepareAmount(amount: Double): String {
        // Rounds to at most two decimals and drops trailing zeros, e.g. 12.5 gives "12.5", 10.0
        // gives "10" and 3.456 gives "3.46".
        val oneDecimalTotalPrice = DecimalFormat("#.##").format(amount)
        // Locales with a comma as decimal separator would produce "3,46", which this turns into
        // "3.46"; the pattern has no grouping, so no other commas occur.
        return oneDecimalTotalPrice.replace(",", ".") // Dot instead of comma
    }

    private fun prepareBraintreeFragment(clientToken: String?): BraintreeFragment? {
        return try {
            // Each listener forwards one Braintree outcome to the verification listener: the
            // created nonce (possibly null), a wrapped error, or a cancel.
            BraintreeFragment.newInstance(activity, clientToken).apply {
                addListener(PaymentMethodNonceCreatedListener { paymentMethodNonce: PaymentMethodNonce? ->
                    listener.onVerificationSucceess(paymentMethodNonce?.nonce)
                })

                addListener(BraintreeErrorListener { error ->
                    listener.onVerificationError(ACError(error = error))
                })

                addListener(BraintreeCancelListener {
                    listener.onVerificationCanceled(this@ACPaymentVerificator)
                })
            }
        } catch (e: InvalidArgumentException) {
            // There was an issue with your authorization string. Probably due to a bad client token
            FirebaseCrashlytics.getInstance().log("InvalidArgumentException while creating BraintreeFragment instance." +
                    "Probably due to a bad client token")
            // Returning null makes verify report an unknown error instead of starting
            // verification.
            null
        }
    }

    private fun prepareThreeDRequest(nonce: String?, amount: String): ThreeDSecureRequest {
        // Requests 3D Secure version 2 for the given nonce and the already-formatted amount
        // string.
        return ThreeDSecureRequest()
            .amount(amount)
            .nonce(nonce)
            .versionRequested(ThreeDSecureRequest.VERSION_2)
    }

    // Show info dialog
    fun showInfoDialog(): ACDialog {
        // The positive button continues the stored verification, and the dialog can be dismissed
        // only when verification is not forced.
        return ACDialogHelper.showInfoDialog(
            activity = activity,
            title = activity.getString(R.string.payment_verification_title),
            message = activity.getString(R.string.payment_verification_body),
            positiveBtnText = R.string.payment_verification_verify,
            onPositiveClickListener = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    continueVerification()
                }
            },
            setDismissable = !forcedVerification
        )
    }
}
