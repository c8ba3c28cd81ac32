/*
 * Shows the keyless search screen as Compose content inside a fragment. The fragment hands its
 * view model to the screen and turns a tap on the screen's reservation alert into a switch to the
 * reservation view on the hosting drawer activity.
 */
package com.sytarex.a2go.main.features.keyless.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ACKeylessSearchFragment : Hilt_ACKeylessSearchFragment() {

    /**
     * Created lazily on first access, scoped to this fragment and kept across configuration
     * changes.
     */
    internal val viewModel: ACKeylessSearchViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CarSharingTheme {
                    ACKeylessSearchScreen(
                        viewModel = viewModel,
                        onReservationAlertClick = { navigateToReservation() }
                    )
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or hosted by another activity, because the safe
     * cast then yields null.
     */
    internal fun navigateToReservation() {
        (activity as? ACCarSharingDrawerActivity)?.setMyReservationFragment()
    }

    companion object {
        fun getInstance() = ACKeylessSearchFragment()
    }
}
