/*
 * Shows the user's current reservation or rental and swaps a child fragment in the frame layout to
 * match its state. After onCreate builds the BLE manager, onViewCreated shows a loading state,
 * then uses any cached reservation before loading the active one from the server. Each assignment
 * to reservation runs reservationUpdated, which picks the active-reservation fragment, the
 * active-rent fragment or the drawer's default fragment. Child fragments report back through
 * ReservationStateListener and use this fragment as their BleConnection. Push notifications are
 * received only between onResume and onPause.
 */
package com.sytarex.a2go.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.bluetooth.ACInversBleManager
import com.sytarex.a2go.helpers.interfaces.ReservationStateListener
import com.sytarex.a2go.models.ACCarBleToken
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.carSharing.clients.ACReservationClient
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import com.sytarex.a2go.pushNotifications.ACNotificationManager
import com.sytarex.a2go.pushNotifications.ACPushNotification
import com.sytarex.a2go.pushNotifications.PushNotificationListener
import com.sytarex.a2go.views.customViews.ACBluetoothDebugView
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.drawer.ACBaseDrawerActivity
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity

class ACMainReservationFragment : Fragment(), ReservationStateListener, PushNotificationListener, BleConnection {

    /**
     * Lazy, so the cast runs at first use, after the fragment is attached; another host activity
     * type would throw ClassCastException.
     */
    private val drawerActivity by lazy { activity as ACCarSharingDrawerActivity }
    override var manager: ACInversBleManager? = null

    /**
     * manager is set in onCreate, so before that point the !! throws.
     */
    override fun requireManager(): ACInversBleManager = manager!!
    override fun setToken(token: ACCarBleToken) {
        requireManager().setToken(token)
    }

    private val reservationClient by lazy { ACReservationClient() }

    // Every change of the reservation swaps the displayed child fragment
    private var reservation: ACReservation? = null
        set(value) {
            // The field is stored before reservationUpdated runs so that it reads the new value;
            // assigning an equal value still rebuilds the child fragment.
            field = value
            reservationUpdated()
        }

    private val filterFab by lazy { (activity as ACBaseDrawerActivity).filterFab }
    private val filterHistoryFab by lazy { (activity as ACBaseDrawerActivity).filterHistoryFab }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One manager per fragment instance, released in onDestroy.
        manager = ACInversBleManager(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_reservation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUi must run first: it shows the loading state, which a cached reservation in
        // initActiveReservation can then replace at once.
        initUi()
        initActiveReservation()
        initBleDebugView()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so a notification that arrives while paused is not
        // delivered here.
        ACNotificationManager.add(this)
    }

    override fun onPause() {
        super.onPause()
        ACNotificationManager.remove(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        requireManager().destroy()
    }

    override fun onPushNotificationReceived(notification: ACPushNotification) {
        if (notification.type == ACPushNotification.Type.reservationCompleted) drawerActivity.setDefaultFragment()
    }

    override fun onReservationUpdated(newReservation: ACReservation) {
        reservation = newReservation
    }

    override fun onReservationEnded() {
        drawerActivity.showReservationNavigationItem(false)
        // Clearing the cache stops a later instance's initActiveReservation from restoring the
        // ended reservation.
        ACActiveRentCache.clear()
        drawerActivity.setDefaultFragment()
    }

    private fun initUi() {
        filterFab.hide()
        filterHistoryFab.hide()
        supportActionBar?.setTitle(R.string.main_reservation_title)
        showLoadingState()
        // The retry hook reloads from the server; the !! relies on the view already existing, as
        // it does in onViewCreated.
        view?.findViewById<ACUiStateView>(R.id.errorLayout)!!.setOnRetry {
            loadActiveReservation()
        }
    }

    private fun initActiveReservation() {
        // The cached value is shown at once, and the network load still runs; since reservation is
        // then non-null, loadActiveReservation skips the loading state.
        ACActiveRentCache.reservation?.let { reservation = it }
        loadActiveReservation()
    }

    private fun reservationUpdated() {

        // isReserved is tested first, so it wins if both flags are true; a null reservation falls
        // through to the default fragment.
        if (reservation?.isReserved == true) setActiveReservationFragment()
        else if (reservation?.isCheckedOut == true) setActiveRentFragment()
        else drawerActivity.setDefaultFragment()
    }

    private fun showLoadingState() {
        view?.findViewById<FrameLayout>(R.id.frameLayout)?.visibility = View.GONE
        view?.findViewById<ACUiStateView>(R.id.errorLayout)?.showLoadingState()
    }

    private fun initBleDebugView() {
        ACBluetoothDebugView.getInstance(requireContext())?.let {
            it.attachTo(view?.findViewById<ViewGroup>(R.id.bluetoothDebugViewContainer)!!)
        }
    }

    private fun setFragment(fragment: Fragment) {
        // replace removes every fragment in the container, including an end-rental fragment added
        // on top by setEndRentFragment; commitAllowingStateLoss lets this run after state is
        // saved, at the risk of losing the change on restore.
        childFragmentManager
                .beginTransaction()
                .replace(view?.findViewById<FrameLayout>(R.id.frameLayout)!!.id,
                         fragment)
                .commitAllowingStateLoss()
        view?.findViewById<ACUiStateView>(R.id.errorLayout)?.hide()
        view?.findViewById<FrameLayout>(R.id.frameLayout)?.visibility = View.VISIBLE
    }

    private fun setActiveReservationFragment() {
        // Only reached from reservationUpdated after a flag check on reservation, so the !! holds
        // there.
        val fragment = ACActiveReservationFragment.getInstance(reservation!!)
        fragment.setReservationStateListener(this)
        setFragment(fragment)
    }

    private fun setActiveRentFragment() {
        val fragment = ACActiveRentFragment.getInstance(reservation!!)
        fragment.setBleConnection(this)
        fragment.setEndRentButtonClicked { setEndRentFragment() }
        setFragment(fragment)
    }

    private fun setEndRentFragment() {
        val fragment = ACEndRentalFragment.getInstance(reservation!!)
        fragment.setBleConnection(this)

        val transaction = childFragmentManager.beginTransaction()
        // Enter, exit, pop-enter and pop-exit animations, so going back slides the other way.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R
                .anim.exit_to_right)

        transaction
                .add(view?.findViewById<FrameLayout>(R.id.frameLayout)!!.id, fragment)

        transaction
                .addToBackStack(null)
                .commitAllowingStateLoss()

        drawerActivity.updateToolbarHomeButton(true)
    }

    private fun loadActiveReservation() {
        // With a reservation already on screen, a reload keeps the current child visible rather
        // than blanking it.
        if (reservation == null) showLoadingState()

        reservationClient.getActiveReservation(object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                // The response can arrive after the fragment is detached, when the view and
                // activity are no longer usable.
                if (!isAdded) return

                // Assign only when the id changes, because every assignment rebuilds the child
                // fragment. With nothing shown yet, the result is always assigned so the loading
                // state ends.
                val current = this@ACMainReservationFragment.reservation
                // Example: shown id 5, server returns id 5, nothing changes; server returns null,
                // so 5 differs from null, reservation becomes null and the default fragment is
                // set.
                if (current == null || current.id != reservation?.id) this@ACMainReservationFragment.reservation = reservation
            }

            override fun onFailure(error: ACError) {
                // A failed refresh is ignored while a reservation is shown, so only a first load
                // ends in the error view.
                if (!isAdded || this@ACMainReservationFragment.reservation != null) return

                // The error view carries the retry hook set in initUi.
                view?.findViewById<ACUiStateView>(R.id.errorLayout)?.showError(error)
                view?.findViewById<FrameLayout>(R.id.frameLayout)?.visibility = View.GONE
            }
        })
    }
}
