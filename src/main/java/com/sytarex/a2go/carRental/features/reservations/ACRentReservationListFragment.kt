/*
 * Shows a scrollable list of reserved rental offers that arrive as fragment arguments, and opens a
 * detail screen when a row is tapped. createInstance puts the list into a Bundle, the lazy
 * property reads it back, and onViewCreated gives the adapter a copy. Row taps reach
 * onReservationSelected through the listener interface, which starts the detail activity for a
 * result. onActivityResult then removes the cancelled row, or, if it was the last one, asks the
 * drawer activity to show its default fragment.
 */
package com.sytarex.a2go.carRental.features.reservations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.carRental.features.ACRentDrawerActivity
import com.sytarex.a2go.databinding.FragmentRentReservationListBinding

class ACRentReservationListFragment : Fragment(), RentReservationSelectedListener {

    companion object {
        /**
         * Shared by startActivityForResult and the check in onActivityResult, so results from
         * other launches are ignored.
         */
        private const val REQUEST_CODE = 0
        private const val ARG_RESERVATIONS = "argReservedOfferList"

        fun createInstance(reservedOffers: ArrayList<ACRentReservedOffer>): ACRentReservationListFragment {
            val fragment = ACRentReservationListFragment()
            val args = Bundle()
            args.putSerializable(
                ARG_RESERVATIONS,
                reservedOffers,
            )
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentRentReservationListBinding? = null
    private val binding: FragmentRentReservationListBinding get() = _binding!!

    /**
     * Read on first access, after createInstance has set the arguments; the unchecked cast assumes
     * that Bundle entry is present.
     */
    private val reservedOffers: ArrayList<ACRentReservedOffer> by lazy {
        arguments?.getSerializable(ARG_RESERVATIONS) as ArrayList<ACRentReservedOffer>
    }
    private var adapter: ACRentReservationListRecyclerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentRentReservationListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets its own mutable copy, so removing rows leaves this argument list
        // untouched.
        initReservationList(reservedOffers.toList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 signals that the reservation was cancelled
        if (requestCode == REQUEST_CODE && resultCode == ACRentReservationActivity.RESULT_CANCELLED) {
            // The safe cast gives null when the extra is missing or has another type, and then
            // nothing changes.
            val cancelledReservation = data?.extras?.getSerializable("argReservedOffer") as? ACRentReservedOffer
            cancelledReservation?.let { handleReservationCancelled(it) }
        }
    }

    override fun onReservationSelected(reservation: ACRentReservedOffer) {
        val intent = ACRentReservationActivity.createIntent(requireContext(), reservation)
        startActivityForResult(intent, REQUEST_CODE)
    }

    private fun initReservationList(reservedOffers: List<ACRentReservedOffer>) {
        adapter = ACRentReservationListRecyclerAdapter(
            reservationList = reservedOffers.toMutableList(),
            rentReservationSelectedListener = this,
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    private fun handleReservationCancelled(reservation: ACRentReservedOffer) {
        // Elvis binds tighter than >, so a missing adapter counts as 0 rows. With 3 rows, the
        // cancelled one is removed. With 1 row, the list would become empty, so the drawer falls
        // back to its default fragment instead.
        if ((adapter?.itemCount ?: 0 > 1)) {
            adapter?.removeItem(reservation)
        } else {
            (activity as? ACRentDrawerActivity)?.setDefaultFragment()
        }
    }
}
