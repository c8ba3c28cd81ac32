/*
 * Shows one button per service type, each visible only when the current settings enable that
 * service. Tapping a button first stores the chosen service through the view model. During
 * onboarding it then moves to the location permission step in the navigation graph. Otherwise it
 * builds the intent for the stored service, starts it and closes the host activity. Because the
 * choice is written to shared app preferences, it remains in effect after this screen is gone.
 */
package com.sytarex.a2go.main.features.changeService

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentChangeServiceBinding
import com.sytarex.a2go.main.common.ACNavigation
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.onboarding.ACOnboardingActivity

class ACChangeServiceFragment : Fragment() {
    /**
     * Assigned in onCreateView, so touching it before the view exists throws.
     */
    private lateinit var views: FragmentChangeServiceBinding
    /**
     * Scoped to this fragment, so the view model survives configuration changes together with it.
     */
    private val viewModel: ACChangeServiceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = FragmentChangeServiceBinding.inflate(inflater)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnClickListeners()
        // Visibility is computed only once, when the view is created; a settings change while the
        // screen is open does not update the buttons until the view is rebuilt.
        hideButtonsIfNecessary()
    }

    private fun setOnClickListeners() {
        views.carSharingButton.setOnClickListener {
            // The service is stored before showNextScreen runs, so selectedService read there
            // already returns the tapped value.
            viewModel.selectService(service = ACServiceType.CarSharing)
            showNextScreen()
        }

        views.deliveryButton.setOnClickListener {
            viewModel.selectService(service = ACServiceType.Delivery)
            showNextScreen()
        }

        views.rentButton.setOnClickListener {
            viewModel.selectService(service = ACServiceType.CarRental)
            showNextScreen()
        }

        views.courierButton.setOnClickListener {
            viewModel.selectService(service = ACServiceType.Courier)
            showNextScreen()
        }
    }

    private fun hideButtonsIfNecessary() {
        // The button is also hidden when no settings are loaded, because the getter returns false
        // in that case.
        views.carSharingButton.isVisible = viewModel.showSharingService
        views.deliveryButton.isVisible = viewModel.showDeliveryService
        views.rentButton.isVisible = viewModel.showRentalService
        views.courierButton.isVisible = viewModel.showCourierService
    }

    /** During onboarding continues to the location permission step, otherwise opens the selected service. */
    private fun showNextScreen() {
        val activityForResult = activity
        // The host activity type decides the path, which lets this one fragment serve both the
        // onboarding flow and ACChangeServiceActivity.
        if (activityForResult is ACOnboardingActivity) {
            findNavController()
                .navigate(R.id.action_ACChangeServiceFragment_to_ACLocationPermissionFragment)
        } else {
            val intent =
                ACNavigation.getServiceOrDefaultIntent(requireContext(), viewModel.selectedService)
            // If the target activity is already in the task, the activities above it are cleared
            // instead of a duplicate being pushed. The host is then finished so back does not
            // return to the picker.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            activity?.finish()
        }
    }
}
