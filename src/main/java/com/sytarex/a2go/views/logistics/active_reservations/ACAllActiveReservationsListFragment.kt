/*
 * Fetches all active reservations through ACReservationClient and holds the full result as the
 * adapter's originalList. The displayed rows are a filtered copy built from the last search text
 * and an optional logistics-only flag that the parent fragment sets. As the
 * ReservationListResponseHandler, it shows an empty or error state in errorLayout and shows or
 * hides the parent's floating filter button depending on whether any reservations came back.
 */
package com.sytarex.a2go.views.logistics.active_reservations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.hideKeyboardIfPossible
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.remote.ACReservationClient
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationListResponseHandler
import com.sytarex.a2go.views.logistics.active_reservations.adapters.ACAllActiveReservationsListRecyclerAdapter
import com.sytarex.a2go.views.logistics.active_reservations.listeners.OnActiveReservationListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.android.synthetic.main.fragment_all_active_reservations.*
import retrofit2.Call

class ACAllActiveReservationsListFragment : Fragment(),
    ReservationListResponseHandler {

    /**
     * Only getInstance sets this listener. It is handed to the adapter when the adapter is first
     * created.
     */
    private var activeReservationListener: OnActiveReservationListener? = null

    private var searchQuery: String = ""
    var shouldShowOnlyLogistics = false
        set(value) {
            field = value
            // The setter re-applies the stored query, so toggling the filter refreshes the rows
            // without new search text.
            onSearchTextChanged(searchQuery)
        }

    companion object {
        fun getInstance(listener: OnActiveReservationListener): ACAllActiveReservationsListFragment {
            val fragment = ACAllActiveReservationsListFragment()
            fragment.activeReservationListener = listener
            return fragment
        }
    }

    private var locationRequest: Call<*>? = null
        set(value) {
            // Any call already in flight is cancelled before the new one is stored, so at most one
            // load request is active at a time, for example when retry is tapped repeatedly.
            field?.cancel()
            field = value
        }

    private val client by lazy {
        ACReservationClient()
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // A positive dy means the list scrolled toward later items. Only that direction
            // dismisses the keyboard.
            if (dy > 0) {
                rootLayout?.hideKeyboardIfPossible()
            }
        }
    }

    /**
     * The adapter is created lazily, when initUI first touches it. By then getInstance has already
     * set the listener it receives.
     */
    private val adapter: ACAllActiveReservationsListRecyclerAdapter by lazy {
        ACAllActiveReservationsListRecyclerAdapter(
            activeReservationListener
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_active_reservations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        loadAllActiveReservations()
    }

    override fun onReservationListReceived(reservationList: List<ACReservation>?) {
        // A null list changes nothing, so whatever state errorLayout is showing (for example
        // loading) stays.
        reservationList ?: return
        adapter.originalList = reservationList.toMutableList()
        // With no reservations at all there is nothing to filter, so the parent's floating filter
        // button is hidden.
        if (reservationList.isEmpty()) {
            errorLayout?.showError(
                R.drawable.ic_empty_state,
                getString(R.string.logistics_all_active_reservations_error_no_reservations_found)
            )
            (parentFragment as? ACAllActiveReservationsFragment)?.run {
                view?.findViewById<FloatingActionButton>(R.id.floatingActionButton)?.hide()
            }
        } else {
            errorLayout?.hide()
            (parentFragment as? ACAllActiveReservationsFragment)?.run {
                view?.findViewById<FloatingActionButton>(R.id.floatingActionButton)?.show()
            }
        }
    }

    override fun onFailure(error: ACError) {
        errorLayout?.showError(error)
    }

    fun onSearchTextChanged(query: String) {
        searchQuery = query
        // Matching is a case-insensitive substring test against the user's full name, the travel
        // purpose or the plate number. A null field counts as no match. For example, the query
        // "ab" keeps a reservation with plate "AB-123".
        val filteredList = adapter.originalList.filter {
            var result = false
            if (it.user?.fullName?.contains(searchQuery, true) == true) result = true
            if (it.travelPurpose?.contains(searchQuery, true) == true) result = true
            if (it.car?.plateNumber?.contains(searchQuery, true) == true) result = true
            result
        }.toMutableList()

        //if user adds another filter
        val finalFilteredList =
            if (shouldShowOnlyLogistics) filteredList.filter { it.user?.isLocationManager() == true }
                .toMutableList() else filteredList.toMutableList()

        // The empty state is shown here without hiding the floating button, so the user can still
        // switch the logistics filter off.
        if (finalFilteredList.isEmpty()) {
            errorLayout?.showError(
                R.drawable.ic_empty_state,
                getString(R.string.logistics_all_active_reservations_error_no_reservations_found)
            )
        } else {
            errorLayout?.hide()
        }

        // Only the displayed rows change. originalList stays complete, so later queries filter
        // from the full set.
        adapter.filter(finalFilteredList)
    }

    /**
     * *************************************************************************************
     * Private helpers
     * *************************************************************************************
     **/

    private fun initUI() {
        // The loading state stays up until a response arrives. Retry repeats the same load.
        errorLayout?.showLoadingState()
        errorLayout?.setOnRetry {
            loadAllActiveReservations()
        }

        recyclerView?.addOnScrollListener(onScrollListener)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    private fun loadAllActiveReservations() {
        // The loading state is shown only while no rows are displayed, so a reload keeps existing
        // rows visible.
        if (adapter.itemCount == 0) {
            errorLayout.showLoadingState()
        }
        // Assigning through the setter cancels any earlier request. This fragment receives the
        // result as its response handler.
        locationRequest = client.loadAllActiveReservations(this)
    }
}
