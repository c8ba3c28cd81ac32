/*
 * Lets the user pick a provider, then routes on by how many services that provider offers. Picker
 * changes go to the view model, which stores the provider and posts the service count, and the
 * observer here picks the next screen. Inside the onboarding activity, a count above one goes to
 * the service choice screen, and one or fewer goes to the location permission screen. In any other
 * host it opens the current service's screen and finishes the host.
 */
package com.sytarex.a2go.views.common.pickCountry

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACNavigation
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.views.common.onboarding.ACOnboardingActivity
import com.sytarex.a2go.views.customViews.ACProviderPickerView

class ACChangeProviderFragment : Fragment() {

    private val viewModel: ACChangeProviderViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        setCountryPickListener()
    }


    private fun initData() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed, and
        // a re-created view registers a fresh one.
        viewModel.serviceCount.observe(viewLifecycleOwner) {
            showNextScreen(it)
        }
    }

    private fun setCountryPickListener() {
        requireView().findViewById<ACProviderPickerView>(R.id.providerPicker).setOnProviderChanged {
            providerChanged(it)
        }
    }

    private fun providerChanged(provider: ACProvider) {
        viewModel.pickProvider(provider)
    }

    private fun showNextScreen(serviceCount: Int) {
        // The host activity type, not a flag, tells onboarding apart from changing the provider
        // later.
        if (activity is ACOnboardingActivity) {
            // onboarding flow
            if (serviceCount > 1) {
                // For example, a count of 2 comes here, while 1, or 0 when no settings are loaded,
                // takes the permission branch below.
                findNavController().navigate(R.id.action_ACPickCountryFragment_to_ACChangeServiceFragment)
            } else {
                findNavController().navigate(R.id.action_ACPickCountryFragment_to_ACLocationPermissionFragment)
            }
        } else {
            // currentService comes from preferences and may be null, and it is passed to the
            // helper as is.
            val intent = ACNavigation.getServiceOrDefaultIntent(requireContext(), viewModel.currentService)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            activity?.finish()
        }
    }
}
