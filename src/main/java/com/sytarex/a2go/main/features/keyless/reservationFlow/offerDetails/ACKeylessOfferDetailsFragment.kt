/*
 * Shows one keyless offer as a Compose screen and takes the user through payment verification to a
 * reservation. newInstance packs the offer id, category and search data into the arguments. The
 * screen asks for verification through paymentVerificator, whose listener callbacks forward
 * success, error or cancel to the view model, and success triggers createReservation with the
 * nonce. Separately, when the view model publishes a redirect URL, the fragment opens
 * ACPaymentVerificationActivity and hands its parcelable result back to the view model. A
 * successful reservation opens the upcoming reservations screen and finishes the host activity.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ACKeylessOfferDetailsFragment : Hilt_ACKeylessOfferDetailsFragment(), PaymentVerificationListener {
    companion object {
        private const val EXTRA_OFFER_ID = "extra_offer_id"
        private const val EXTRA_CATEGORY = "extra_category"
        private const val EXTRA_SEARCH_DATA = "extra_search_data"

        /**
         * A null offerId is stored as is; bundleOf throws IllegalArgumentException for any value
         * type a Bundle cannot hold.
         */
        fun newInstance(offerId: String?, category: KeylessCategory, searchData: KeylessSearchData): ACKeylessOfferDetailsFragment {
            val fragment = ACKeylessOfferDetailsFragment()
            fragment.arguments = bundleOf(
                EXTRA_OFFER_ID to offerId,
                EXTRA_CATEGORY to category,
                EXTRA_SEARCH_DATA to searchData
            )
            return fragment
        }
    }

    private val viewModel: ACKeylessOfferDetailsViewModel by viewModels()

    /**
     * Assigned in onCreate, so using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var paymentVerificator: ACPaymentVerificator

    /**
     * Registered during field initialisation, since launchers must be registered before the
     * fragment reaches STARTED. A result with no data or no "result_status" extra leaves the view
     * model unchanged.
     */
    private val paymentVerificationContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getParcelableExtra<ACPaymentVerificationActivity.Result>("result_status")
                ?.let { verificationResult ->
                    viewModel.updatePaymentVerificationResult(verificationResult)
                }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paymentVerificator = ACPaymentVerificator(
            activity = requireActivity(),
            fragment = this,
            forcedVerification = true,
            listener = this)
        // Observed with the fragment's own lifecycle rather than the view's, so the observer
        // survives view recreation; a null URL launches nothing.
        viewModel.paymentRedirectUrl.observe(this, Observer { redirectUrl ->
            if (redirectUrl != null) {
                paymentVerificationContract.launch(ACPaymentVerificationActivity.getIntent(requireActivity(), redirectUrl))
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The ComposeView is the whole fragment view, and the screen gets its state from the
        // shared view model.
        return ComposeView(requireContext()).also {
            it.setContent {
                CarSharingTheme {
                    ACKeylessOfferDetailsScreen(
                        viewModel = viewModel,
                        onBackClick = { activity?.onBackPressed() },
                        onSuccessfulReservation = {
                            startActivity(ACCarSharingDrawerActivity.getIntentForUpcomingReservations(requireContext()))
                            activity?.finish()
                        },
                        onVerificationRequired = { paymentMethod, price ->
                            paymentVerificator.verify(paymentMethod, price)
                        }
                    )
                }
            }
        }
    }

    /**
     * The nonce may be null and is passed to createReservation unchanged.
     */
    override fun onVerificationSucceess(nonce: String?) {
        viewModel.createReservation(nonce)
    }

    override fun onVerificationError(error: ACError) {
        viewModel.handlePaymentVerificationError(error)
    }

    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        viewModel.handlePaymentVerificationCanceled()
    }
}
