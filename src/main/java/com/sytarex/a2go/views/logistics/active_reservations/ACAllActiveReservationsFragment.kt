/*
 * Hosts a list page and a map page of active reservations in a ViewPager and coordinates them. A
 * floating button toggles a logistics-only filter and pushes the new value to both child
 * fragments. Toolbar search text from the base activity is debounced and forwarded only to the
 * list fragment, and opening the search jumps to the list page. The toolbar search button is shown
 * on resume. On destroy the search subscription is disposed and the button is hidden again.
 */
package com.sytarex.a2go.views.logistics.active_reservations

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getBaseActivity
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.views.logistics.active_reservations.listeners.OnActiveReservationListener
import com.sytarex.a2go.views.logistics.base.ACBaseMapListFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ACAllActiveReservationsFragment : ACBaseMapListFragment(), OnActiveReservationListener, ViewPager.OnPageChangeListener {
    private var searchDisposable: Disposable? = null
    /**
     * The setter recolours the floating button on every assignment: pink while the filter is on,
     * dark blue-grey while it is off. If the view does not exist yet, the safe calls skip the
     * recolour.
     */
    private var stateOnlyLogisticsShown: Boolean = false
        set(value) {
            field = value

            view?.findViewById<FloatingActionButton>(R.id.floatingActionButton)?.backgroundTintList = ContextCompat.getColorStateList(
                requireContext(),
                if (value) R.color.avant_pink else R.color.avant_dark_blue_grey
            )
        }

    /**
     * Both children are created when this fragment is constructed, with this fragment as their
     * listener. The casts in the click handler and in setUpSearch depend on these concrete types.
     */
    override var listFragment: Fragment = ACAllActiveReservationsListFragment.getInstance(this)

    override var mapFragment: Fragment = ACAllActiveReservationsMapFragment.getInstance(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener {
            // Each tap flips the flag and then pushes it to both children. The list child's setter
            // immediately re-runs its current search with the new flag.
            stateOnlyLogisticsShown = !stateOnlyLogisticsShown
            (listFragment as ACAllActiveReservationsListFragment).shouldShowOnlyLogistics = stateOnlyLogisticsShown
            (mapFragment as ACAllActiveReservationsMapFragment).shouldShowOnlyLogistics = stateOnlyLogisticsShown
        }
        // Registering this fragment means every page change goes through onPageSelected, which
        // re-hooks the search.
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        setUpSearch()
    }

    override fun onResume() {
        super.onResume()

        getBaseActivity()?.setShowToolbarSearchButton(true)
    }

    override fun onDestroy() {
        super.onDestroy()

        searchDisposable?.dispose()
        getBaseActivity()?.setShowToolbarSearchButton(false)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    //search text is forwarded to the list fragment only
    override fun onPageSelected(position: Int) {
        // Page 0 is the list page. On any other page the toolbar search is closed, because search
        // text only filters the list.
        if (position == 0) {
            setUpSearch()
        } else {
            getBaseActivity()?.closeToolbarSearch()
        }

        setUpSearch()
    }

    private fun setUpSearch() {
        // The previous subscription is disposed first, so only one subscription is live. Without
        // this, each call would add another subscriber and every query would reach the list
        // fragment several times.
        searchDisposable?.dispose()
        // debounce emits a query only after typing has paused for 300 ms. By default RxJava
        // debounce delivers on its computation scheduler, so the list update is posted back to the
        // UI thread.
        searchDisposable = getBaseActivity()?.searchPublishSubject?.debounce(300, TimeUnit.MILLISECONDS)?.subscribe {
            activity?.runOnUiThread {
                (listFragment as ACAllActiveReservationsListFragment).onSearchTextChanged(it.trim())
            }
        }

        //when search gets opened switch automatically to the first page
        getBaseActivity()?.setOnSearchOpened {
            // Switches to the list page with an animation, so search results are visible while the
            // user types.
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
        }
    }

    override fun onReservationClicked(reservation: ACReservation) {
    }
}
