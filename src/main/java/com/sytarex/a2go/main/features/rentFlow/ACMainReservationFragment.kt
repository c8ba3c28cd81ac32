/*
 * Hosts the reservation screen and swaps its child fragment according to the state of the current
 * reservation. Every assignment to reservation goes through its setter into reservationUpdated,
 * which picks the active-reservation child, the active-rent child or the drawer's default
 * fragment. A cached reservation is shown first, and the network result then replaces it only when
 * the id changes. The fragment also owns one BLE manager from onCreate to onDestroy and lends it
 * to rent children through BleConnection. It reacts to reservation pushes only while resumed.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentMainReservationBinding
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.extensions.getSupportActionBar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.remote.ACReservationClient
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.pushNotifications.ACNotificationManager
import com.sytarex.a2go.main.features.pushNotifications.ACPushNotification
import com.sytarex.a2go.main.features.pushNotifications.PushNotificationListener

class ACMainReservationFragment : Fragment(), ReservationStateListener,
    PushNotificationListener, BleConnection {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentMainReservationBinding? = null
    private val binding: FragmentMainReservationBinding
        get() = _binding!!

    /**
     * Created in onCreate and destroyed in onDestroy, so it survives view recreation; children
     * reach it through requireManager and setToken.
     */
    override var manager: ACInversBleManager? = null

    /**
     * The setter reruns reservationUpdated on every assignment, even of an equal value, so each
     * assignment replaces the child fragment.
     */
    private var reservation: ACReservation? = null
        set(value) {
            field = value
            reservationUpdated()
        }

    /**
     * The cast is evaluated on first use and throws unless the host activity is an
     * ACCarSharingDrawerActivity.
     */
    private val drawerActivity: ACCarSharingDrawerActivity by lazy { activity as ACCarSharingDrawerActivity }

    private val reservationClient: ACReservationClient by lazy { ACReservationClient() }

    private val filterFab by lazy { (activity as ACBaseDrawerActivity).filterFab }

    private val filterHistoryFab by lazy { (activity as ACBaseDrawerActivity).filterHistoryFab }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        manager = ACInversBleManager(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainReservationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs in this order: initUi shows the loading state first, then a cached reservation may
     * immediately replace it through setFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initActiveReservation()
        initBleDebugView()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so notifications arriving while paused are not
        // handled.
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

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPushNotificationReceived(notification: ACPushNotification) {
        // Any other notification type is ignored.
        if (notification.type == ACPushNotification.Type.reservationCompleted) {
            drawerActivity.setDefaultFragment()
        }
    }

    override fun onReservationUpdated(newReservation: ACReservation) {
        reservation = newReservation
    }

    /**
     * Clears the shared rent cache as well, so a later initActiveReservation starts from the
     * network only.
     */
    override fun onReservationEnded() {
        drawerActivity.showReservationNavigationItem(false)
        ACActiveRentCache.clear()
        drawerActivity.setDefaultFragment()
    }

    override fun requireManager(): ACInversBleManager {
        return manager!!
    }

    override fun setToken(token: ACCarBleToken) {
        requireManager().token = token
    }

    private fun initUi() {
        filterFab.hide()
        filterHistoryFab.hide()
        getSupportActionBar()?.setTitle(R.string.main_reservation_title)
        showLoadingState()
        binding.errorLayout.setOnRetry {
            loadActiveReservation()
        }
    }

    /**
     * A cached reservation renders at once; loadActiveReservation then skips its loading state
     * because reservation is already set.
     */
    private fun initActiveReservation() {
        if (ACActiveRentCache.reservation != null) {
            reservation = ACActiveRentCache.reservation
        }
        loadActiveReservation()
    }

    /**
     * isReserved is tested first, so a reservation flagged both reserved and checked out gets the
     * reservation child. A null reservation falls through to the default fragment.
     */
    private fun reservationUpdated() {
        when {
            reservation?.isReserved == true -> setActiveReservationFragment()
            reservation?.isCheckedOut == true -> setActiveRentFragment()
            else -> drawerActivity.setDefaultFragment()
        }
    }

    private fun showLoadingState() {
        binding.frameLayout.visibility = View.GONE
        binding.errorLayout.showLoadingState()
    }

    private fun initBleDebugView() {
        ACBluetoothDebugView.getInstance(requireContext())?.attachTo(binding.bluetoothDebugViewContainer)
    }

    /**
     * commitAllowingStateLoss does not throw after the state has been saved, which matters because
     * this runs from network callbacks; such a commit may be lost on restore.
     */
    private fun setFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(binding.frameLayout.id, fragment)
            .commitAllowingStateLoss()
        binding.errorLayout.hide()
        binding.frameLayout.visibility = View.VISIBLE
    }

    private fun setActiveReservationFragment() {
        setFragment(
            ACActiveReservationFragment.getInstance(reservation!!).apply {
                // The child reports changes back through onReservationUpdated and
                // onReservationEnded.
                reservationStateListener = this@ACMainReservationFragment
            }
        )
    }

    private fun setActiveRentFragment() {
        setFragment(
            ACActiveRentFragment.getInstance(reservation!!).apply {
                bleConnection = this@ACMainReservationFragment
                endRentButtonClicked = {
                    setEndRentFragment()
                }
            }
        )
    }

    /**
     * Added on top with a back-stack entry rather than replacing, so Back pops it and leaves the
     * rent child underneath; the four animations cover enter, exit and their pop reversals.
     */
    private fun setEndRentFragment() {
        val fragment = ACEndRentalFragment.getInstance(reservation!!).apply {
            bleConnection = this@ACMainReservationFragment
        }
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
            )
            .add(binding.frameLayout.id, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
        drawerActivity.updateToolbarHomeButton(true)
    }

    /**
     * The loading state appears only when nothing is on screen yet.
     */
    private fun loadActiveReservation() {
        if (reservation == null) {
            showLoadingState()
        }
        reservationClient.getActiveReservation(object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                // Guards against the callback arriving after the fragment has been detached.
                if (!isAdded) return
                // Assigns only when the id differs or no reservation came back, so the same
                // reservation coming back does not rebuild the child fragment.
                if (reservation == null || this@ACMainReservationFragment.reservation?.id != reservation.id) {
                    this@ACMainReservationFragment.reservation = reservation
                }
            }

            // Failures are shown only when no reservation is displayed; with a cached one the
            // error is dropped silently.
            override fun onFailure(error: ACError) {
                if (isAdded && this@ACMainReservationFragment.reservation == null) {
                    binding.errorLayout.showError(error)
                    binding.frameLayout.visibility = View.GONE
                }
            }
        })
    }

}
