/*
 * Shows barriers as markers for a map region on top of ACBaseMapFragment, which supplies the
 * bounds to itemsRequestForMapBounds and draws each item through addMarker. Received barriers go
 * to showItems, and the loading state is then hidden with their count, while a failure only hides
 * the loading state. Marker clicks reach the listener set in getInstance, but only for ACBarrier
 * items.
 */
package com.sytarex.a2go.views.logistics.barriers

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.remote.ACBarriersClient
import com.sytarex.a2go.main.data.remote.responseHandlers.BarrierListResponseHandler
import com.sytarex.a2go.views.logistics.barriers.listeners.OnBarrierListener
import com.sytarex.a2go.views.logistics.base.ACBaseMapFragment
import com.sytarex.a2go.views.logistics.base.listeners.OnBaseMapItemListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import retrofit2.Call

class ACAllBarriersMapFragment : ACBaseMapFragment() {

    private val barriersClient by lazy {
        ACBarriersClient()
    }

    private var barrierListener: OnBarrierListener? = null

    override fun itemsRequestForMapBounds(bounds: LatLngBounds): Call<*> {
        return barriersClient.loadAllBarriersForBounds(bounds, object : BarrierListResponseHandler {
            override fun onBarrierListReceived(barrierList: List<ACBarrier>?) {
                // A null list leaves markers and the loading state untouched; a list of 12
                // barriers passes 12 to hideLoadingState.
                barrierList?.let { barriers ->
                    showItems(barriers)
                    hideLoadingState(barriers.size)
                }
            }

            override fun onFailure(error: ACError) {
                // Every failure, cancellations included, only clears the loading state; no error
                // is shown on the map.
                hideLoadingState()
            }
        })
    }

    override fun addMarker(googleMap: GoogleMap?, item: Any): Marker? {
        // requireContext throws when the fragment is not attached, so detached calls return null
        // instead of adding a marker.
        return if (item is ACBarrier && isAdded) {
            googleMap?.addMarker(
                MarkerOptions()
                    .position(item.geoLocation?.latLng ?: LatLng(0.0, 0.0))
                    .title(item.name)
                    .icon(
                        ACUtility.bitmapDescriptorFromVector(
                            requireContext(),
                            R.drawable.ic_marker_barrier
                        )
                    )
            )
        } else {
            null
        }
    }

    override var itemSelectedListener: OnBaseMapItemListener =
        object : OnBaseMapItemListener {
            override fun onItemClick(item: Any?) {
                // Clicks on items of any other type are ignored.
                if (item is ACBarrier) {
                    barrierListener?.onBarrierClicked(item)
                }
            }
        }

    companion object {
        fun getInstance(listener: OnBarrierListener): ACAllBarriersMapFragment {
            val fragment = ACAllBarriersMapFragment()
            // As in the list fragment, the listener is kept only in a field and is lost if the
            // system recreates the fragment.
            fragment.barrierListener = listener
            return fragment
        }
    }
}
