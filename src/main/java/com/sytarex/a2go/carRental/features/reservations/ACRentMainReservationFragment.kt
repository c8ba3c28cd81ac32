/*
 * Shows the user's active car rental reservations. When the view is created it starts one load,
 * and the number of offers returned decides what the child container holds: an empty-state message
 * for none, a detail fragment for one, or a list fragment for more. The errorView acts as the
 * loading indicator, the empty state and the failure surface, and its retry control repeats the
 * same load. After each successful load the count goes to the hosting drawer activity so it can
 * update its reservation navigation item.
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
import com.sytarex.a2go.carRental.features.ACRentDrawerActivity
import com.sytarex.a2go.databinding.FragmentMainRentReservationBinding
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservedOfferListResponseHandler

class ACRentMainReservationFragment : Fragment()
{
    private var _binding: FragmentMainRentReservationBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView assigns _binding throws.
     */
    private val binding get() = _binding!!

    /**
     * Created on the first load and then reused by every retry.
     */
    private val rentReservationsClient by lazy { ACRentReservationsClient() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _binding = FragmentMainRentReservationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        loadReservations()
    }

    private fun initUi()
    {
        supportActionBar?.setTitle(R.string.main_rent_reservation_title)

        // Retry sends the same request again through loadReservations.
        binding.errorView.setOnRetry { loadReservations() }
        // The loading state stays visible until one of the handler callbacks replaces it.
        binding.errorView.showLoadingState()
    }

    private fun loadReservations()
    {
        rentReservationsClient.getActiveReservations(object : ReservedOfferListResponseHandler
        {
            override fun onReservedOfferListReceived(reservedOffers: List<ACRentReservedOffer>?)
            {
                // The response can arrive after the fragment is detached, and returning early
                // keeps binding and getString from being used without a host.
                if (!isAdded) return

                binding.errorView.hide()

                // A null list counts as 0, so null and empty both show the empty state, and the !!
                // below runs only when count is 1 or more.
                val count = reservedOffers?.size ?: 0
                when (count)
                {
                    0 ->
                    {
                        binding.errorView.showError(R.drawable.ic_empty_state, getString(R.string.main_rent_reservation_error_no_reservations_found))
                    }
                    1 ->
                    {
                        showSingleReservationFragment(reservedOffers!!.first())
                    }
                    else ->
                    {
                        showReservationListFragment(reservedOffers!!)
                    }
                }

                (activity as ACRentDrawerActivity).updateReservationNavigationItem(count)
            }

            override fun onFailure(error: ACError)
            {
                if (!isAdded) return

                binding.errorView.showError(error)
            }
        })
    }

    private fun showReservationListFragment(reservations: List<ACRentReservedOffer>)
    {
        // The list is copied into an ArrayList for createInstance, and commitAllowingStateLoss
        // lets the replace go through even if the response arrives after the state was saved.
        childFragmentManager.beginTransaction().replace(binding.frameLayout.id, ACRentReservationListFragment.createInstance(ArrayList(reservations))).commitAllowingStateLoss()
    }

    private fun showSingleReservationFragment(reservation: ACRentReservedOffer)
    {
        val fragment = ACRentReservationFragment.createInstance(reservation)
        // Cancelling the only reservation leaves nothing to show, so the drawer goes back to its
        // default fragment and its navigation item is reset to 0.
        fragment.onReservationCancelled = {
            val parentFragment = (activity as? ACRentDrawerActivity)
            if (parentFragment != null)
            {
                parentFragment.setDefaultFragment()
                parentFragment.updateReservationNavigationItem(0)
            }
        }
        childFragmentManager.beginTransaction().replace(binding.frameLayout.id, fragment).commitAllowingStateLoss()
    }
}
