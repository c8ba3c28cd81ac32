/*
 * Shows the upcoming-reservations Compose screen and the dialogs around cancelling a reservation.
 * The view model's dialogState is watched inside Compose, and each new value replaces the tracked
 * dialog with a loading, error or success dialog. The error and success handlers clear that state,
 * and success also refreshes the list. Screen callbacks either navigate through the drawer
 * activity or open info dialogs, and confirming a cancellation passes the reservation to the view
 * model. In parallel, uiState is collected on the view lifecycle to update the drawer's
 * reservation item, while currentDialog is the one dialog reference shared by all these paths.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.ACUpcomingReservationsScreen

@AndroidEntryPoint(Fragment::class)
class ACUpcomingReservationsFragment : Hilt_ACUpcomingReservationsFragment() {

    /**
     * viewModels() scopes the view model to this fragment rather than to its view, so its state
     * outlives a view being recreated.
     */
    private val viewModel: ACUpcomingReservationsViewModel by viewModels()
    /**
     * Holds only the most recently shown dialog; each new dialog overwrites it, so an earlier
     * dialog still open is no longer reachable from here.
     */
    private var currentDialog: ACDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CarSharingTheme {
                    // collectAsStateWithLifecycle pauses collection while the lifecycle is below
                    // STARTED, so dialogs are not driven while the fragment is in the background.
                    val dialogState = viewModel.dialogState.collectAsStateWithLifecycle()

                    // Manage dialog display based on state changes
                    LaunchedEffect(dialogState.value) {
                        // The effect is keyed on the state value, so it re-runs only when a value
                        // unequal to the previous one arrives.
                        val state = dialogState.value

                        // Dismiss any existing dialog first
                        currentDialog?.dismiss()

                        // None yields null, which leaves no tracked dialog after the previous one
                        // was dismissed above.
                        currentDialog = when (state) {
                            CancellationDialogState.None -> null

                            is CancellationDialogState.Loading -> {
                                ACDialogHelper.showLoadingDialog(
                                    requireContext(),
                                    getString(R.string.keyless_cancelling_reservation)
                                )
                            }

                            is CancellationDialogState.Error -> {
                                ACDialogHelper.showErrorDialog(
                                    requireContext(),
                                    text = state.message,
                                    positiveButtonListener = ACDialog.OnDialogButtonPressed { dialog ->
                                        viewModel.clearDialogState()
                                        // The view model's dialog state is cleared before the
                                        // dialog closes, so the effect above runs again with
                                        // whatever value that call produces.
                                        dialog.dismiss()
                                    }
                                )
                            }

                            is CancellationDialogState.Success -> {
                                ACDialogHelper.showSuccessDialog(
                                    requireContext(),
                                    headline = getString(R.string.keyless_cancel_reservation_success_title),
                                    message = getString(R.string.keyless_cancel_reservation_success_message),
                                    dismissHandler = ACDialog.OnDialogButtonPressed { dialog ->
                                        viewModel.clearDialogState()
                                        // Only the success path requests a refresh, after the
                                        // state has been cleared.
                                        viewModel.refresh()
                                        dialog.dismiss()
                                    }
                                )
                            }
                        }
                    }

                    ACUpcomingReservationsScreen(
                        viewModel = viewModel,
                        onReserveCarClick = {
                            (activity as? ACCarSharingDrawerActivity)?.setDefaultFragment()
                        },
                        onUnlockClick = { reservation ->
                            if (!reservation.vehicleId.isNullOrEmpty()) {
                                (activity as? ACCarSharingDrawerActivity)?.setMyReservationFragment(reservation.id)
                            } else {
                                // A reservation whose vehicleId is null or empty, such as "",
                                // takes this branch and gets an info dialog instead of navigating
                                // to the reservation screen.
                                currentDialog = ACDialogHelper.showInfoDialog(
                                    requireContext(),
                                    headline = getString(R.string.keyless_vehicle_not_found_title),
                                    body = getString(R.string.keyless_vehicle_not_found_message),
                                    positiveButtonTextRedId = R.string.general_ok,
                                    positiveButton = ACDialog.OnDialogButtonPressed { dialog ->
                                        dialog.dismiss()
                                    }
                                )
                            }
                        },
                        onCancelClick = { reservation ->
                            currentDialog = ACDialogHelper.showInfoDialog(
                                requireContext(),
                                headline = getString(R.string.keyless_cancel_reservation_title),
                                body = viewModel.getCancellationMessage(reservation),
                                positiveButtonTextRedId = R.string.general_confirm,
                                negativeButtonTextRedId = R.string.general_close,
                                positiveButton = ACDialog.OnDialogButtonPressed { dialog ->
                                    viewModel.cancelReservation(reservation)
                                    // The dialogs for this cancellation are not shown here; they
                                    // appear through the dialogState effect once the view model
                                    // updates that state.
                                    dialog.dismiss()
                                },
                                negativeButton = ACDialog.OnDialogButtonPressed { dialog ->
                                    dialog.dismiss()
                                }
                            )
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // supportActionBar may be null, in which case the title is simply not set.
        supportActionBar?.title = getString(R.string.keyless_title_upcoming_reservations)

        // The view lifecycle scope cancels this collection when the view is destroyed, so the
        // activity is not updated from a view that no longer exists.
        viewLifecycleOwner.lifecycleScope.launch {
            // A Success state with three reservations calls showUpcomingReservationsItem(true, 3),
            // Empty calls it with (false, 0), and every other state leaves the drawer item
            // unchanged.
            viewModel.uiState.collect { state ->
                when (state) {
                    is UpcomingReservationsUiState.Success -> {
                        (activity as? ACCarSharingDrawerActivity)?.showUpcomingReservationsItem(
                            state.reservations.isNotEmpty(),
                            state.reservations.size
                        )
                    }

                    is UpcomingReservationsUiState.Empty -> {
                        (activity as? ACCarSharingDrawerActivity)?.showUpcomingReservationsItem(
                            false,
                            0
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tracked dialog is dismissed and the reference dropped so that the dialog does not
        // outlive the view that opened it.
        currentDialog?.dismiss()
        currentDialog = null
    }
}
