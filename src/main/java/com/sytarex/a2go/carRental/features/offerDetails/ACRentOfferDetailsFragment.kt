/*
 * Shows one car rental offer, lets the user choose optional extras and a card payment method, and
 * books the car. onCreate reads the ACRentOptions from the arguments. onViewCreated fills the
 * views and loads the extras after a delay. Changes to the optional extras come back through
 * onListChanged and recompute totalPrice. Booking runs in order: confirmation dialog, server
 * pricing, payment verification through ACPaymentVerificator, reservation, then the confirmed
 * screen. Every step shares the single dialog property, so each new dialog replaces and dismisses
 * the previous one.
 */
package com.sytarex.a2go.carRental.features.offerDetails

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.ACRentOffersClient
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.data.models.ACRentOptions
import com.sytarex.a2go.carRental.data.models.ACRentPricing
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.carRental.features.ACRentFlowActivity
import com.sytarex.a2go.carRental.features.ACRentReservationConfirmedFragment
import com.sytarex.a2go.carRental.features.locations.ACRentLocationDetailsActivity
import com.sytarex.a2go.databinding.FragmentRentOfferDetailsBinding
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.Delay
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.repositories.responseHandlers.ExtrasListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.RentPricingResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservedOfferResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment

/**
 * Acts as the listener for the optional extras adapter and for the payment verificator, so both
 * report back into this fragment.
 */
class ACRentOfferDetailsFragment : Fragment(), OnExtraListChangedListener,
    PaymentVerificationListener {

    companion object {
        /**
         * Request code for the login activity, matched again in onActivityResult.
         */
        private const val CODE_LOGIN = 22

        const val ARG_AC_RENT = "rent"

        /**
         * Stores the options under ARG_AC_RENT so onCreate can read them back. A fragment created
         * any other way makes requireArguments throw.
         */
        fun newInstance(rent: ACRentOptions) = ACRentOfferDetailsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_AC_RENT, rent)
            }
        }
    }

    private val client by lazy {
        ACRentOffersClient()
    }

    private val priceFormatter = ACPriceFormatter()

    /**
     * Read lazily on first use, which is in updatePrice. It throws if the options carry no
     * rentOffer.
     */
    private val estimatePrice: Double by lazy {
        rent.rentOffer!!.estimate
    }

    /**
     * Used for the price-per-days text and for sizing optional extras. Like estimatePrice, it
     * requires a non-null rentOffer.
     */
    private val rentDurationDays: Int by lazy {
        rent.rentOffer!!.rentDurationInDays
    }

    /**
     * Stays null until the first onListChanged, which loadExtras triggers with an empty list after
     * a successful response. priceExtras must not be read before that.
     */
    private var selectedExtras: List<ACRentExtra>? = null

    private lateinit var rent: ACRentOptions

    /**
     * Scratch accumulator that only the priceExtras getter writes. Each read resets it to zero
     * before summing.
     */
    private var priceExtra: Double = 0.0

    /**
     * Starts as the plain estimate in initUi and becomes estimate plus extras in updatePrice. It
     * is the amount shown in the booking confirmation dialog.
     */
    private var totalPrice = 0.0

    private lateinit var paymentVerificator: ACPaymentVerificator

    /**
     * An extra with quantity above zero costs currentPrice times quantity, otherwise currentPrice
     * once. For example, 5.0 with quantity 2 plus 10.0 with quantity 0 gives 10.0 + 10.0 = 20.0.
     */
    private val priceExtras: Double
        get() {
            priceExtra = 0.0
            for (extra in selectedExtras!!) {
                priceExtra += (if (extra.quantity > 0) extra.currentPrice * extra.quantity else extra.currentPrice)
            }

            return priceExtra
        }

    /**
     * The updating text is overwritten right away, because updatePrice runs synchronously in the
     * same call.
     */
    private fun setSelectedExtras(selectedExtras: List<ACRentExtra>) {
        this.selectedExtras = selectedExtras
        binding.extraTotalPriceTextView.text = getString(R.string.rent_booking_updating)
        updatePrice()
    }

    /**
     * Assigning a new dialog dismisses the one held before, and assigning null just dismisses it.
     * This keeps at most one dialog tracked at a time.
     */
    private var dialog: Dialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    private var _binding: FragmentRentOfferDetailsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Any access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rent = requireArguments().getSerializable(ARG_AC_RENT) as ACRentOptions

        // Passes this fragment as the listener, so verification results arrive in the
        // onVerification callbacks below.
        paymentVerificator = ACPaymentVerificator(requireActivity(), this, false, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRentOfferDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()

        initUi()
        setOnClickListeners()

        // A Handler built without a Looper uses the current thread's looper, which here is the
        // main thread. The isAdded check skips loading if the fragment has been detached during
        // the 500 ms wait.
        val handler = Handler()
        val runnable = Runnable {
            if (isAdded) {
                loadExtras()
            }
        }
        handler.postDelayed(runnable, 500)
        Delay(handler, runnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog can outlive the view, so it is closed when the fragment itself is destroyed.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws, so callbacks that touch views must not run past this point.
        _binding = null
    }

    /**
     * Called by the optional extras adapter on each change, and once by loadExtras with an empty
     * list.
     */
    override fun onListChanged(
        extraList: List<ACRentExtra>
    ) {
        setSelectedExtras(extraList)
    }

    /**
     * Replaces the loading dialog with the verificator's own info dialog.
     */
    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        dialog = paymentVerificator.showInfoDialog()
    }

    /**
     * Proceeds to the reservation. The nonce must be non-null here or the !! throws.
     */
    override fun onVerificationSucceess(nonce: String?) {
        bookCar(nonce!!)
    }

    override fun onVerificationError(error: ACError) {
        dialog = activity?.let { ACDialogHelper.showErrorDialog(it, error) }
    }

    /**
     * Does nothing when the options carry no offer.
     */
    private fun loadExtras() {
        val offer = rent.rentOffer
        if (offer != null) {
            client.loadExtras(offer.id, object : ExtrasListResponseHandler {
                override fun onExtrasListReceived(extrasList: List<ACRentExtra>?) {
                    // The response can arrive after the fragment is detached, and touching the
                    // views then would fail.
                    if (!isAdded) return

                    if (extrasList == null) return

                    val extrasIncluded: MutableList<ACRentExtra> = ArrayList()
                    val extrasOptional: MutableList<ACRentExtra> = ArrayList()

                    for (extra in extrasList) {
                        // Every extra takes the offer's currency. Only optional extras get the
                        // rental duration, because only they go to the priced, selectable list.
                        extra.currency = offer.currency
                        if (extra.isIncluded) {
                            extrasIncluded.add(extra)
                        } else {
                            extra.setRentDuration(rentDurationDays)
                            extrasOptional.add(extra)
                        }
                    }

                    setUpExtrasIncluded(extrasIncluded)
                    setUpExtraOptional(extrasOptional)

                    // Initializes selectedExtras to empty and fills the price summary. With no
                    // extras, the total equals the estimate.
                    onListChanged(ArrayList())
                }

                override fun onFailure(error: ACError) {
                    // On failure, selectedExtras stays null, so the price summary is never filled
                    // and booking sends no extras.
                    context?.let { Toast.makeText(it, error.message, Toast.LENGTH_SHORT).show() }
                }
            })
        }
    }

    /**
     * Any menu item opens the support dialog. The expanded title is transparent, so the title only
     * shows once the toolbar collapses.
     */
    private fun initToolbar() {
        binding.toolbar.inflateMenu(R.menu.toolbar)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.toolbar.setOnMenuItemClickListener {
            activity?.let { ACDialogHelper.showSupportDialog(it) }
            true
        }

        binding.toolbarLayout.title = getString(R.string.rent_booking_vehicle)
        binding.toolbarLayout.setExpandedTitleColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        binding.toolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    private fun initUi() {
        val offer = rent.rentOffer

        if (offer != null) {
            // Falls back to the main image alone when there are no additional images. If neither
            // exists, the gallery gets an empty list.
            var galleryImages = offer.car.additionalImageResources
            if (galleryImages == null || galleryImages.isEmpty()) {
                galleryImages = ArrayList()
                val mainImage = offer.car.mainImageResource
                if (mainImage != null) {
                    galleryImages.add(mainImage)
                }
            }

            binding.galleryView.imageResources = galleryImages
            binding.galleryView.autoSwipeImages()

            binding.carNameTextView.text = offer.car.name
            // The similar-vehicle note appears only when the exact model is not guaranteed.
            binding.similarVehicleTextView.visibility = if (offer.car.guaranteedModel) View.GONE else View.VISIBLE
            if (offer.isAvailable()) {
                binding.availabilityText.text = getString(R.string.rent_booking_instant_confirm)
            } else {
                binding.availabilityText.visibility = View.GONE
            }

            binding.seatsTextView.text = String.format(getString(R.string.rent_booking_seats), offer.car.seats)
            binding.doorsTextView.text = getString(R.string.rent_booking_doors) + "\n" + offer.car.doors
            binding.shiftTypeTextView.text = getString(R.string.rent_booking_transmission) + "\n" + offer.car.transmissionLongName

            val airConditionShowCond = if (offer.car.hasAirCondition) View.VISIBLE else View.GONE
            binding.airConditionImageView.visibility = airConditionShowCond
            binding.airConditionTextView.visibility = airConditionShowCond

            binding.extraTotalPriceTextView.text = priceFormatter.getSimplePriceText(0.0)
            // Until the extras load, the booking dialog offers the estimate without extras.
            totalPrice = offer.estimate

            // When the formatter returns a secondary-currency text, it is appended on a new line
            // in parentheses. Otherwise nothing is added.
            val basePriceOnlySecondaryText = priceFormatter.getOnlySecondaryCurrencyText(offer.estimate)
            val priceTextPostfix = if (basePriceOnlySecondaryText != null) "\n($basePriceOnlySecondaryText)" else ""
            binding.topPriceTextView.text =
                String.format(
                    getString(R.string.rent_booking_price_for_x_days),
                    offer.estimate,
                    offer.currency,
                    rentDurationDays
                ) + priceTextPostfix

            // Both pickUpLocation and dropOffLocation must be non-null here, or the !! throws.
            binding.pickupCityTextView.text = rent.pickUpLocation!!.name
            binding.pickupAddressTextView.text = rent.pickUpLocation!!.address.address + " - " +
                    rent.pickUpLocation!!.address.zipCode + " " + rent.pickUpLocation!!.address.city

            binding.dropoffCityTextView.text = rent.dropOffLocation!!.name
            binding.dropoffAddressTextView.text = rent.dropOffLocation!!.address.address + " - " +
                    rent.dropOffLocation!!.address.zipCode + " " + rent.dropOffLocation!!.address.city

            binding.limitedDistanceTextView.text =
                String.format(
                    getString(R.string.rent_booking_included_distance),
                    offer.distance.distance,
                    offer.distance.extraRate,
                    offer.currency
                )
        }

        // Prefills only a credit card, matching the card-only filter used when picking a method
        // manually.
        ACLoginManager.currentUser?.defaultPaymentMethod?.let { paymentMethod ->
            if (paymentMethod.isCreditCard()) {
                binding.selectPaymentMethodView.paymentMethod = paymentMethod
            }
        }
    }

    /**
     * Asks the server for the price with the currently selected extras. A null result dismisses
     * the loading dialog and stops silently. Otherwise verification uses the server's
     * priceWithExtras, not the locally computed totalPrice.
     */
    private fun getPricing() {
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.rent_booking_reserving_car))

        client.getRentOfferPrice(rent.rentOffer!!.id, prepareExtrasForApiRequest(), object : RentPricingResponseHandler {
            override fun onRentOfferPriceReceived(rentOfferPrice: ACRentPricing?) {
                if (rentOfferPrice == null) {
                    dialog = null
                    return
                }

                start3dsConfirmation(rentOfferPrice.priceWithExtras)
            }

            override fun onFailure(error: ACError) {
                dialog = context?.let { ACDialogHelper.showErrorDialog(it, error) }
            }
        })
    }



    /**
     * Relies on showBookingInfoDialog having checked that a payment method is set. The outcome
     * arrives later through the PaymentVerificationListener callbacks.
     */
    private fun start3dsConfirmation(rentPrice: Double) {
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.rent_booking_reserving_car))

        val paymentMethod = binding.selectPaymentMethodView.paymentMethod!!
        paymentVerificator.verify(paymentMethod.id, rentPrice)
    }

    /**
     * Sends the same extras as getPricing, plus the payment method id and the verification nonce.
     */
    private fun bookCar(nonce: String) {
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.rent_booking_reserving_car))

        client.reserveOffer(
            rent.rentOffer!!.id, prepareExtrasForApiRequest(), binding.selectPaymentMethodView.paymentMethod!!.id, nonce,
            object : ReservedOfferResponseHandler {
                override fun onReservedOfferReceived(reservedOffer: ACRentReservedOffer?) {
                    // hide keeps the dialog referenced, so it is still dismissed later by
                    // reassignment or in onDestroy. A null reservedOffer leaves the screen as is.
                    dialog?.hide()

                    showCompletedFragment(reservedOffer)
                }

                override fun onFailure(error: ACError) {
                    dialog?.hide()
                    dialog = context?.let { ACDialogHelper.showErrorDialog(it, error) }
                }
            })
    }

    private fun prepareExtrasForApiRequest(): List<ACRentExtra.ACRentSelectedExtra> {
        val selectedExtras: MutableList<ACRentExtra.ACRentSelectedExtra> = ArrayList()
        // Sends no extras if extras never loaded, since selectedExtras is set only after a
        // successful extras response.
        for (extra in this.selectedExtras.orEmpty()) {
            selectedExtras.add(extra.selectedExtra)
        }
        return selectedExtras
    }

    /**
     * Without a payment method, it routes to login or method selection instead. Only the yes
     * button starts pricing; no simply closes the dialog.
     */
    private fun showBookingInfoDialog() {
        if (binding.selectPaymentMethodView.paymentMethod == null) {
            showSelectPaymentActivityIfPossible()
            return
        }

        context?.let {
            ACDialogHelper.showInfoDialog(it,
                getString(R.string.rent_booking_confirmation_title),
                getString(R.string.rent_booking_confirmation_subtitle) + " " + priceFormatter.getSimplePriceText(totalPrice),
                R.string.general_yes,
                R.string.general_no,
                object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        getPricing()
                    }
                })
        }


    }

    private fun setOnClickListeners() {
        binding.viewBasePrice.setOnClickListener { basePriceClicked() }
        binding.selectPaymentMethodView.setOnClickListener { showSelectPaymentActivityIfPossible() }
        binding.bookCarButton.setOnClickListener { showBookingInfoDialog() }
        // Each location listener requires the corresponding location to be non-null.
        binding.pickUpLocation.setOnClickListener { openSelectedLocation(rent.pickUpLocation!!) }
        binding.dropOffLocation.setOnClickListener { openSelectedLocation(rent.dropOffLocation!!) }
    }

    /**
     * Toggles the included extras list. The arrow rotates to -90 when expanded and 90 when
     * collapsed.
     */
    private fun basePriceClicked() {
        if (binding.extrasIncludedRecyclerView.visibility == View.GONE) {
            TransitionManager.beginDelayedTransition(binding.extrasIncludedRecyclerView)
            binding.extrasIncludedRecyclerView.alpha = 1f
            binding.extrasIncludedRecyclerView.visibility = View.VISIBLE
            // A missing offer or distance counts as limited here, because only an explicit
            // unlimited value hides the distance block.
            val isLimitedDistance = rent.rentOffer?.distance?.isUnlimited != true
            binding.limitedDistanceLayout.visibility = if (isLimitedDistance) View.VISIBLE else View.GONE
            binding.imageIncludedArrow.animate().rotation(-90f).setDuration(250).start()
        } else {
            TransitionManager.beginDelayedTransition(binding.extrasIncludedRecyclerView)
            binding.extrasIncludedRecyclerView.alpha = 0f
            binding.extrasIncludedRecyclerView.visibility = View.GONE
            binding.limitedDistanceLayout.visibility = View.GONE
            binding.imageIncludedArrow.animate().rotation(90f).setDuration(250).start()
        }
    }

    /**
     * When not logged in, it opens login for a result. Successful logins are handled in
     * onActivityResult rather than by opening the selector directly.
     */
    private fun showSelectPaymentActivityIfPossible() {
        if (ACLoginManager.isUserLoggedIn()) {
            selectNewPaymentMethod()
        } else {
            startActivityForResult(Intent(activity, ACLoginActivity::class.java), CODE_LOGIN)
        }
    }

    /**
     * The bottom sheet only lists cards, and its callback writes the chosen method straight into
     * the payment view.
     */
    private fun selectNewPaymentMethod() {
        val dialog = ACSelectPaymentMethodBottomSheetFragment.newInstance(ACPaymentTypeFilter.CARD_ONLY)
        dialog.paymentMethodSelected = { paymentMethod: ACPaymentMethod ->
            binding.selectPaymentMethodView.paymentMethod = paymentMethod
        }

        dialog.show(childFragmentManager, null)
    }

    /**
     * Attaches the locally chosen extras to the reservation before showing it. The host activity
     * must be an ACRentFlowActivity, or the cast throws.
     */
    private fun showCompletedFragment(reservedOffer: ACRentReservedOffer?) {
        reservedOffer?.let {
            it.selectedExtras = selectedExtras
            (activity as ACRentFlowActivity).setFragment(ACRentReservationConfirmedFragment.newInstance(it), false)
        }
    }

    private fun setUpExtrasIncluded(
        extraIncluded: List<ACRentExtra>
    ) {
        binding.extrasIncludedRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.extrasIncludedRecyclerView.adapter = ACRentExtrasRecyclerAdapter(extraIncluded).apply {
            // The last separator is shown only when the offer has a distance that is not
            // unlimited.
            val isLimitedDistance = rent.rentOffer?.distance != null && !rent.rentOffer!!.distance.isUnlimited
            showLastSeparator = isLimitedDistance
        }
    }

    private fun setUpExtraOptional(
        optionalExtra: List<ACRentExtra>
    ) {
        binding.extrasOptionalRecyclerView.layoutManager = LinearLayoutManager(context)
        // Passing this as the listener is what routes selection changes to onListChanged.
        binding.extrasOptionalRecyclerView.adapter=ACRentExtrasRecyclerAdapter(optionalExtra, this)
    }

    /**
     * Each read of priceExtras recomputes the sum. For example, an estimate of 100.0 with 20.0 in
     * extras gives a totalPrice of 120.0.
     */
    private fun updatePrice() {
        binding.extraTotalPriceTextView.text = priceFormatter.getSimplePriceText(priceExtras)

        binding.subtotalView.title = getString(R.string.rent_booking_subtotal)
        binding.subtotalView.setPrice(estimatePrice)

        binding.extrasView.title = getString(R.string.rent_booking_extras)
        binding.extrasView.setPrice(priceExtras)
        totalPrice = estimatePrice + priceExtras

        binding.totalView.title = getString(R.string.rent_booking_total)
        binding.totalView.isTitleBold = true
        binding.totalView.setPrice(totalPrice)
        binding.totalView.isSeparatorThick = true
    }

    /**
     * Only a successful login whose user has a credit card as default payment method pre-selects
     * that method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                if (ACLoginManager.currentUser != null) {
                    val paymentMethod = ACLoginManager.currentUser?.defaultPaymentMethod
                    if (paymentMethod != null && paymentMethod.isCreditCard()) {
                        paymentMethodSelected(ACLoginManager.currentUser!!.defaultPaymentMethod)
                    }
                }
            }
        }
    }

    /**
     * Accepts only non-personal methods. Null or personal methods show an error dialog and leave
     * the current selection unchanged.
     */
    private fun paymentMethodSelected(paymentMethod: ACPaymentMethod?) {
        if (paymentMethod != null && !paymentMethod.isPersonal()) {
            binding.selectPaymentMethodView.paymentMethod = paymentMethod
        } else {
            ACDialogHelper.showErrorDialog(requireContext(), "Please select non-personal account.")
        }
    }

    /**
     * The location is handed over as an intent extra under the key "location".
     */
    private fun openSelectedLocation(location: ACRentLocation) {
        val intent = Intent(context, ACRentLocationDetailsActivity::class.java)
        intent.putExtra("location", location)
        startActivity(intent)
    }
}
