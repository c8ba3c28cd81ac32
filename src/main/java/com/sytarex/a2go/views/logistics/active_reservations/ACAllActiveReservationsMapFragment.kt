/*
 * Shows every active reservation as a map marker and passes marker taps to the
 * OnActiveReservationListener given to getInstance. The base map fragment calls
 * itemsRequestForMapBounds to get data. The response replaces originalList and then reassigns
 * shouldShowOnlyLogistics, whose setter sends showItems either the full list or only the
 * reservations of location managers. addMarker then builds each marker, and puts the user's name
 * in the title only when the logged-in user's role allows it.
 */
package com.sytarex.a2go.views.logistics.active_reservations

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.remote.ACReservationClient
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationListResponseHandler
import com.sytarex.a2go.views.logistics.active_reservations.listeners.OnActiveReservationListener
import com.sytarex.a2go.views.logistics.base.ACBaseMapFragment
import com.sytarex.a2go.views.logistics.base.listeners.OnBaseMapItemListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import retrofit2.Call

class ACAllActiveReservationsMapFragment : ACBaseMapFragment() {

    private val client: ACReservationClient by lazy { ACReservationClient() }
    /**
     * Holds the last list received from the server. The logistics filter always works from this
     * list, so switching the filter off brings back every reservation.
     */
    public var originalList: MutableList<ACReservation> = mutableListOf()
    private var activeReservationListener: OnActiveReservationListener? = null

    /**
     * Map taps reach the listener only for ACReservation items; any other item is dropped.
     */
    override var itemSelectedListener: OnBaseMapItemListener = object : OnBaseMapItemListener {
        override fun onItemClick(item: Any?) {
            if (item is ACReservation)
                activeReservationListener?.onReservationClicked(item)
        }
    }

    /**
     * Assigning this refilters originalList and redraws the markers, even when the new value
     * equals the old one; true keeps only reservations whose user is a location manager.
     */
    var shouldShowOnlyLogistics = false
        set(value) {
            field = value

            var listToSend: MutableList<ACReservation> = mutableListOf()

            if(value)
            {
                listToSend = originalList.filter {
                    it.user?.isLocationManager() == true
                }.toMutableList()
            }

            if(value)
                showItems(listToSend)
            else
                showItems(originalList)

        }

    /**
     * The bounds are not used: the request always fetches every active reservation, and refresh on
     * every move is turned off before the request is sent.
     */
    override fun itemsRequestForMapBounds(bounds: LatLngBounds): Call<*> {
        setShouldRefreshOnEveryMove(false)

        return client.loadAllActiveReservations(object : ReservationListResponseHandler {
            override fun onFailure(error: ACError) {
                hideLoadingState()
            }

            // A null list is ignored. Otherwise the list replaces originalList, the
            // self-assignment below reruns the filter setter on the new data, and then the loading
            // state is hidden with the item count.
            override fun onReservationListReceived(reservationList: List<ACReservation>?) {
                reservationList?.let {
                    originalList = reservationList.toMutableList()
                    shouldShowOnlyLogistics = shouldShowOnlyLogistics
                    hideLoadingState(it.size)
                }
            }
        })
    }

    /**
     * Returns null when the fragment is not attached, the item is not a reservation or the map is
     * null. A car with no location is placed at 0,0. For a visible name N, plate P and model M,
     * the title is N, a line break, then "P M".
     */
    override fun addMarker(googleMap: GoogleMap?, item: Any): Marker? {
        if (!isAdded) return null
        if (item !is ACReservation) return null

        val reservation = item
        val userFullName = getNameOfUserBasedOnLoggedInRole(reservation.user)

        googleMap?.let {
            return googleMap.addMarker(
                    MarkerOptions()
                            .position(reservation.car?.geoLocation?.latLng ?: LatLng(0.0, 0.0))
                            .title("${if (userFullName.isNullOrEmpty()) "" else "${userFullName}\n"}${reservation.car?.plateNumber} ${reservation.car?.carModel?.name}")
                            .snippet(reservation.travelPurpose)
                            .icon(ACUtility.bitmapDescriptorFromVector(requireContext(), if (reservation.user?.isLocationManager() == true) R.drawable.ic_marker_logistic else R.drawable.ic_marker_user))
            )
        }

        return null
    }

    /**
     * Admins see every user's name, and a location manager sees names only of location-manager
     * users. Everyone else, and a null user, gets null, so the marker title has no name line.
     */
    private fun getNameOfUserBasedOnLoggedInRole(user: ACUser?): String? {
        if (user == null)
            return null

        val loggedInUser = ACLoginManager.getCurrentUser()
        if (loggedInUser?.isAdmin == true || (loggedInUser?.isLocationManager == true && user.isLocationManager()))
            return user.fullName
        return null
    }

    companion object {
        /**
         * The listener is stored only on this instance, so taps are forwarded only when the
         * fragment was built here.
         */
        fun getInstance(listener: OnActiveReservationListener): ACAllActiveReservationsMapFragment {
            val fragment = ACAllActiveReservationsMapFragment()
            fragment.activeReservationListener = listener
            return fragment
        }
    }
}
