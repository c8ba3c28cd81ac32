/*
 * Shows the notification-permission step of onboarding and then leaves it for the service screen.
 * The continue button asks the view model to request permission. The grant result it publishes
 * decides whether remote notifications are registered before navigating on.
 */
package com.sytarex.a2go.main.features.onboarding.permissions.notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.databinding.FragmentNotificationPermissionBinding
import com.sytarex.a2go.main.common.ACNavigation
import com.sytarex.a2go.main.features.infobip.Infobip

class ACNotificationPermissionFragment : Fragment() {

    private val viewModel: ACNotificationPermissionViewModel by viewModels()
    private lateinit var views: FragmentNotificationPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher has to be registered here, before the fragment is started, so it exists
        // when the button is tapped.
        viewModel.preparePermissionLauncher(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = FragmentNotificationPermissionBinding.inflate(inflater)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.continueButton.setOnClickListener { viewModel.requestPermission() }
        initData()
    }

    private fun initData() {
        // Any result leaves the screen; a denial only skips the registration.
        viewModel.permissionGranted.observe(viewLifecycleOwner) { granted ->
            if (granted) {
                Infobip.registerRemoteNotificationsIfPossible()
            }
            showMainView()
        }
    }

    private fun showMainView() {
        val intent =
            ACNavigation.getServiceOrDefaultIntent(requireContext(), viewModel.currentService)
        // With CLEAR_TOP, an existing instance of the target activity in the task is reused and
        // the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing the host activity keeps Back from returning to onboarding.
        activity?.finish()
    }
}
