/*
 * Shows the details of one reserved offer, read from the fragment arguments, and lets the user
 * cancel it. Cancelling goes through a confirmation dialog that shows the refund amount and
 * currency, then a loading dialog while the client sends the cancellation. On success the host is
 * notified through onReservationCancelled; on failure an error dialog replaces the loading dialog.
 * The dialog property holds at most one dialog at a time.
 */
package com.sytarex.a2go.carRental.features.reservations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.ACRentReservationsClient
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.FragmentRentReservationBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper

class ACRentReservationFragment : Fragment()
{
    companion object
    {
        // Has the same string as the activity's ARG_RESERVED_OFFER but is private to this
        // fragment's arguments bundle.
        private const val ARG_RESERVED_OFFER = "argReservedOffer"

        fun createInstance(reservedOffer: ACRentReservedOffer): ACRentReservationFragment
        {
            val fragment = ACRentReservationFragment()
            val arguments = Bundle()
            arguments.putSerializable(ARG_RESERVED_OFFER, reservedOffer)
            fragment.arguments = arguments
            return fragment
        }
    }

    private var _binding: FragmentRentReservationBinding? = null
    private val binding get() = _binding!!

    /**
     * Read when first used; requireArguments throws unless the fragment was built with
     * createInstance.
     */
    private val reservation: ACRentReservedOffer by lazy { requireArguments().getSerializable(ARG_RESERVED_OFFER) as ACRentReservedOffer }
    private val rentReservationsClient by lazy { ACRentReservationsClient() }

    private var dialog: ACDialog? = null
        set(value)
        {
            // Dismissing the old dialog first means, for example, that an error dialog assigned
            // here closes the loading dialog it replaces.
            field?.dismiss()
            field = value
        }

    /**
     * Set by the host after createInstance. It lives only on this instance, not in the arguments.
     */
    var onReservationCancelled: ((reservation: ACRentReservedOffer) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _binding = FragmentRentReservationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        binding.rentDetailsView.setDataSource(reservation)
        binding.cancelButton.setOnClickListener {
            showCancelDialog()
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Dismisses any loading or error dialog that is still open, so it does not outlive the
        // fragment.
        dialog?.dismiss()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // After this, binding throws until onCreateView inflates a new view.
        _binding = null
    }

    private fun showCancelDialog()
    {
        // Either value is null when pricing or its nested field is absent, and it is passed
        // unchanged to String.format.
        val cancellationFee = reservation.pricing?.cancellationFee?.refundAmount
        val currency = reservation.pricing?.currency?.currencySign
        val title = getString(R.string.rent_reservation_cancel)
        // The format arguments are positional, with the fee first and the currency second.
        val message = String.format(getString(R.string.rent_reservation_reservation_confirmation), cancellationFee, currency)
        val confirmButton = R.string.general_confirm
        val cancelButton = R.string.general_close
        ACDialogHelper.showInfoDialog(requireContext(), title, message, confirmButton, cancelButton, object : ACDialog.OnDialogButtonPressed
        {
            override fun onClick(dialog: ACDialog)
            {
                // Only the confirm button's handler is given here, and it starts the cancellation.
                cancelReservation()
            }
        })
    }

    private fun cancelReservation()
    {
        // Assigning through the setter dismisses any dialog that is already shown.
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.rent_reservation_cancelling_reservation))
        rentReservationsClient.cancelReservation(reservation, object : EmptyResponseHandler
        {
            override fun onSuccess()
            {
                dialog?.dismiss()
                // The host decides what follows; for example, the activity returns a result and
                // finishes, and the drawer fragment resets to its default screen.
                onReservationCancelled?.invoke(reservation)
            }

            override fun onFailure(error: ACError)
            {
                // Skips the error dialog once the fragment is detached, because requireContext
                // would throw.
                if (!isAdded) return
                dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
            }
        })
    }
}
