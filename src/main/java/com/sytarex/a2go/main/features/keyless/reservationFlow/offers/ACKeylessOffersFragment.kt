/*
 * Shows the keyless offers list as a Compose screen inside a Hilt-injected fragment. Callers build
 * it through newInstance, which puts the search data in its arguments. When an offer is picked, a
 * logged-in user is moved to the offer details fragment through the hosting reservation activity,
 * passing along the view model's response id and search data. Otherwise the login activity is
 * started. Back clicks are handed to the activity.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.keyless.reservationFlow.ACKeylessReservationActivity
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.ACKeylessOfferDetailsFragment
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Class containing keyless offers screen
 */
@AndroidEntryPoint(Fragment::class)
class ACKeylessOffersFragment : Hilt_ACKeylessOffersFragment() {

    /**
     * Scoped to this fragment and created on first access; its responseId and searchData are read
     * each time an offer is selected.
     */
    private val viewModel: ACKeylessOffersViewModel by viewModels()

    companion object {
        const val EXTRA_SEARCH_DATA = "extra_search_data"

        /**
         * Function returns a new instance of [ACKeylessOffersFragment]
         */
        fun newInstance(searchData: KeylessSearchData): ACKeylessOffersFragment {
            return ACKeylessOffersFragment().apply {
                // bundleOf only accepts types a Bundle can hold, so KeylessSearchData must be one
                // of them or this call throws.
                arguments = bundleOf(EXTRA_SEARCH_DATA to searchData)
            }
        }
    }

    // The login result is not handled here
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached, so this view can only be built
        // while it is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                CarSharingTheme {
                    // Details open only when the host is an ACKeylessReservationActivity; with any
                    // other host the as? cast yields null and the selection does nothing.
                    ACKeylessOffersScreen(
                        viewModel = viewModel,
                        onOfferSelected = {
                            if (ACLoginManager.isUserLoggedIn()) {
                                (activity as? ACKeylessReservationActivity)?.setFragment(
                                    ACKeylessOfferDetailsFragment.newInstance(
                                        viewModel.responseId,
                                        it,
                                        viewModel.searchData
                                    ),
                                    addToBackStack = true
                                )
                            } else {
                                // The selected offer is not stored on this path, so after login an
                                // offer must be picked again to open its details.
                                val intent = Intent(requireContext(), ACLoginActivity::class.java)
                                loginLauncher.launch(intent)
                            }
                        },
                        onBackClick = {
                            activity?.onBackPressed()
                        }
                    )
                }
            }
        }
    }
}
