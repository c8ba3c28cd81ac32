/*
 * Shows a finished reservation, received through the fragment arguments, in a rental details view.
 * Its close button ends the whole hosting activity rather than going back through the earlier
 * steps.
 */
package com.sytarex.a2go.carRental.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.FragmentRentReservationConfirmedBinding

class ACRentReservationConfirmedFragment: Fragment() {

    companion object {
        const val ARG_RESERVATION_FINISHED = "reservationFinished"

        /**
         * The offer goes into the arguments as a Serializable, so it survives the fragment being
         * recreated by the system.
         */
        fun newInstance(offer: ACRentReservedOffer): ACRentReservationConfirmedFragment {
            val fragment = ACRentReservationConfirmedFragment()
            val args = Bundle()
            args.putSerializable(ARG_RESERVATION_FINISHED, offer)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This is only non-null between onCreateView and onDestroyView. It is cleared there so the
     * fragment does not keep the destroyed views.
     */
    private var _binding: FragmentRentReservationConfirmedBinding? = null

    /**
     * requireArguments throws if the fragment was not built through newInstance, and the cast
     * needs the stored object to be an ACRentReservedOffer.
     */
    private val offer: ACRentReservedOffer by lazy {
        requireArguments().getSerializable(ARG_RESERVATION_FINISHED) as ACRentReservedOffer
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRentReservationConfirmedBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnClickListeners()
        renderUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setOnClickListeners() {
        _binding?.closeButton?.setOnClickListener {
            // Finishing the activity closes the entire flow at once, instead of popping back to
            // earlier steps.
            activity?.finish()
        }
    }

    private fun renderUi() {
        _binding?.rentalDetailsView?.setDataSource(offer)
    }
}
