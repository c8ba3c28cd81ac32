/*
 * Shows the current car-sharing reservation. It observes the view model's UI state and puts the
 * active-reservation screen or the active-rent screen into frameLayout, or returns the drawer
 * activity to its default screen. The fragment also acts as the reservation-state listener, the
 * push-notification listener and the BLE connection for its child screens. It owns one
 * ACInversBleManager for its whole lifetime. An optional keyless reservation id in the arguments
 * triggers a warning when a different reservation is active.
 */
package com.sytarex.a2go.main.features.rentFlow.mainFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentMainReservationBinding
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.pushNotifications.ACNotificationManager
import com.sytarex.a2go.main.features.pushNotifications.ACPushNotification
import com.sytarex.a2go.main.features.pushNotifications.PushNotificationListener
import com.sytarex.a2go.main.features.rentFlow.ACBluetoothDebugView
import com.sytarex.a2go.main.features.rentFlow.ReservationStateListener
import com.sytarex.a2go.main.features.rentFlow.activeRent.ACActiveRentFragment
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationFragment
import com.sytarex.a2go.main.features.rentFlow.endRental.ACEndRentalFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ACMainReservationFragment: Hilt_ACMainReservationFragment(),
    ReservationStateListener,
    PushNotificationListener,
    BleConnection {

    private val viewModel: ACMainReservationViewModel by viewModels()

    private var _binding: FragmentMainReservationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding: FragmentMainReservationBinding
        get() =_binding!!

    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    private val drawerActivity: ACCarSharingDrawerActivity by lazy {
        // The cast is deferred to first use and throws ClassCastException if the host is any other
        // activity.
        activity as ACCarSharingDrawerActivity
    }

    override var manager: ACInversBleManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate rather than with the view, so the manager survives view recreation
        // and is destroyed only in onDestroy.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        // Bound to viewLifecycleOwner so that no state reaches the binding after onDestroyView has
        // nulled it.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is UiState.ActiveReservation -> reservationUpdated(uiState.reservation)
                is UiState.Error -> showErrorState(uiState.error)
                is UiState.Loading -> showLoadingState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed again in onPause, so notifications received in
        // the background are not handled here.
        ACNotificationManager.add(this)
    }

    override fun onPause() {
        super.onPause()
        ACNotificationManager.remove(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // requireManager throws if manager is null.
        requireManager().destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        dialog = null
        _binding = null
    }

    override fun onPushNotificationReceived(notification: ACPushNotification) {
        // Every other notification type is ignored.
        if (notification.type == ACPushNotification.Type.reservationCompleted) {
            drawerActivity.setDefaultFragment()
        }
    }

    override fun onReservationUpdated(newReservation: ACReservation) {
        // The view model feeds this back through uiState, and the observer then picks the matching
        // child screen again.
        viewModel.updateReservation(newReservation)
    }

    /**
     * Unlike cancellation, a timeout hides the navigation item and clears the cache but stays on
     * this screen.
     */
    override fun onReservationTimeOut() {
        drawerActivity.showReservationNavigationItem(false)
        ACActiveRentCache.clear()
    }

    override fun navigateBackToLocations() {
        drawerActivity.setDefaultFragment()
    }

    override fun onReservationCancelled() {
        drawerActivity.showReservationNavigationItem(false)
        ACActiveRentCache.clear()
        drawerActivity.setDefaultFragment()
    }

    override fun requireManager(): ACInversBleManager = manager!!

    override fun setToken(token: ACCarBleToken) {
        requireManager().setToken(token)
    }

    private fun initUi() {
        supportActionBar?.setTitle(R.string.main_reservation_title)
        showLoadingState()
        // A retry reloads the reservation, and the result arrives through the uiState observer
        // rather than being returned here.
        binding.errorLayout.onRetry = {
            viewModel.loadCarSharingReservation()
        }
    }

    private fun reservationUpdated(reservation: ACReservation?) {
        reservation?.let {
            // Example: arguments hold "A" and a reserved reservation with id "B" arrives, so the
            // active-reservation screen is shown and the warning appears. With id "A", no warning
            // is shown.
            val keylessReservationId = arguments?.getString(ARG_KEYLESS_RESERVATION_ID)
            val isActive = it.isReserved() || it.isCheckedOut()
            val isKeylessActive = keylessReservationId != null
            // This is true when the ids match, so the warning below fires only
            // when the active reservation's id differs from the keyless id.
            val isSameAsKeylessReservation = it.id == keylessReservationId
            // isReserved is tested before isCheckedOut, so a reservation matching both gets the
            // active-reservation screen.
            when {
                it.isReserved() -> setActiveReservationFragment(reservation)
                it.isCheckedOut() -> setActiveRentFragment(reservation)
                else -> drawerActivity.setDefaultFragment()
            }
            // Warn when the active reservation differs from the requested keyless one
            if (isActive && isKeylessActive && !isSameAsKeylessReservation) {
                showWarningDialog()
            }
        } ?: drawerActivity.setDefaultFragment()
    }

    private fun showWarningDialog() {
        val title = getString(R.string.active_reservation_already_active_title)
        val message = getString(R.string.active_reservation_already_active_message)
        // Assigning through the setter also dismisses any dialog already shown.
        dialog = ACDialogHelper.showInfoDialog(
            requireContext(),
            title,
            message,
            R.string.general_ok,
            positiveButton = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    private fun showLoadingState() {
        // The content frame stays hidden while errorLayout shows its loading indicator.
        binding.frameLayout.visibility = View.GONE
        binding.errorLayout.showLoadingState()
    }

    private fun showErrorState(error: ACError) {
        binding.errorLayout.showError(error)
        binding.frameLayout.visibility = View.GONE
    }

    private fun initBleDebugView() {
        // getInstance may return null, and then nothing is attached.
        ACBluetoothDebugView.getInstance(requireContext())?.attachTo(binding.bluetoothDebugViewContainer)
    }

    private fun setFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .replace(binding.frameLayout.id, fragment)
            .commitAllowingStateLoss()
        // Only after a child screen is in place does the frame replace the loading or error
        // layout.
        binding.errorLayout.hide()
        binding.frameLayout.visibility = View.VISIBLE
    }

    private fun setActiveReservationFragment(reservation: ACReservation) {
        val activeReservation = ACActiveReservationFragment.getInstance(reservation).apply {
            // The child reports updates, timeouts and cancellations back through this fragment's
            // ReservationStateListener methods.
            reservationStateListener = this@ACMainReservationFragment
        }
        setFragment(activeReservation)
    }

    private fun setActiveRentFragment(reservation: ACReservation) {
        val activeRental = ACActiveRentFragment.getInstance(reservation).apply {
            // The child receives this fragment as its BLE connection, so it shares the single
            // manager created in onCreate.
            bleConnection = this@ACMainReservationFragment
            // The click pushes the end-rental screen over this one rather than replacing it.
            endRentButtonClicked = {
                setEndRentFragment(reservation)
            }
        }
        setFragment(activeRental)
    }

    private fun setEndRentFragment(reservation: ACReservation) {
        val endRentFragment = ACEndRentalFragment.getInstance(reservation).apply {
            bleConnection = this@ACMainReservationFragment
        }
        childFragmentManager.beginTransaction().apply {
            // The first pair animates the add, and the second pair animates the back-stack pop.
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            // Using add plus addToBackStack keeps the active-rent fragment underneath, so popping
            // the back stack returns to it.
            add(binding.frameLayout.id, endRentFragment)
            addToBackStack(null)
        }.commitAllowingStateLoss()
        // The toolbar home button is updated when the end-rental screen is pushed.
        drawerActivity.updateToolbarHomeButton(true)
    }

    companion object {

        const val ARG_KEYLESS_RESERVATION_ID = "argKeylessReservationId"

        fun newInstance(keylessReservationId: String? = null): ACMainReservationFragment {
            return ACMainReservationFragment().apply {
                // A null id leaves arguments unset, so reservationUpdated reads null and never
                // shows the warning.
                keylessReservationId?.let {
                    val bundle = Bundle()
                    bundle.putString(ARG_KEYLESS_RESERVATION_ID, keylessReservationId)
                    arguments = bundle
                }
            }
        }
    }
}
