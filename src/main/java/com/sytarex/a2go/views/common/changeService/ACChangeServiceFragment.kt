/*
 * Shows up to three service buttons, hides those the settings do not enable, and records the
 * tapped service in the view model before moving on. Where it goes next depends on the host.
 * Inside ACOnboardingActivity it follows the nav action to the location-permission step. In any
 * other host it launches the chosen service's screen and finishes the host.
 */
package com.sytarex.a2go.views.common.changeService

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACNavigation
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.views.common.onboarding.ACOnboardingActivity

class ACChangeServiceFragment : Fragment() {

    private val viewModel: ACChangeServiceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnClickListeners()
        // Visibility is set after the listeners, once each time the view is created, from the
        // settings held at that moment.
        hideButtonsIfNecessary()
    }

    /**
     * Each handler stores its service first, so showNextScreen reads the new selection through
     * viewModel.selectedService.
     */
    private fun setOnClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.carSharingButton).setOnClickListener {
            viewModel.selectService(ACServiceType.CarSharing)
            showNextScreen()
        }
        requireView().findViewById<ConstraintLayout>(R.id.deliveryButton).setOnClickListener {
            viewModel.selectService(ACServiceType.Delivery)
            showNextScreen()
        }
        requireView().findViewById<ConstraintLayout>(R.id.rentButton).setOnClickListener {
            viewModel.selectService(ACServiceType.CarRental)
            showNextScreen()
        }
    }

    /**
     * If no settings object is present, all three buttons are hidden.
     */
    private fun hideButtonsIfNecessary() {
        requireView().findViewById<View>(R.id.carSharingButton).visibility =
            if (viewModel.showSharingService) View.VISIBLE else View.GONE

        requireView().findViewById<View>(R.id.deliveryButton).visibility =
            if (viewModel.showDeliveryService) View.VISIBLE else View.GONE

        requireView().findViewById<View>(R.id.rentButton).visibility =
            if (viewModel.showRentalService) View.VISIBLE else View.GONE
    }

    private fun showNextScreen() {
        // Only the onboarding host uses the navigation action. Other hosts, such as
        // ACChangeServiceActivity, are left through an Intent.
        if (activity is ACOnboardingActivity) {
            findNavController().navigate(R.id.action_ACChangeServiceFragment_to_ACLocationPermissionFragment)
        } else {
            // The intent is built from the service that the click handler has just stored.
            val nextIntent =
                ACNavigation.getServiceOrDefaultIntent(requireContext(), viewModel.selectedService)

            // If the target activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
            // activities above it instead of stacking a second copy.
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            startActivity(nextIntent)

            // Finishing the host stops back from returning to the picker.
            activity?.finish()
        }
    }
}
