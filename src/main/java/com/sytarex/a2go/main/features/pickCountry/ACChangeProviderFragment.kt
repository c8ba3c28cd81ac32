/*
 * Lets the user pick a provider, then moves on once the view model reports how many services that
 * provider offers. Each choice made in the picker goes to the view model, and the view model's
 * serviceCount LiveData drives showNextScreen. Inside onboarding, the screen navigates within the
 * nav graph: it goes to service selection for more than one service and to location permission
 * otherwise. Anywhere else, it opens the current service's activity and finishes the host
 * activity.
 */
package com.sytarex.a2go.main.features.pickCountry

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentChangeProviderBinding
import com.sytarex.a2go.main.common.ACNavigation
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.onboarding.ACOnboardingActivity

class ACChangeProviderFragment : Fragment() {

    private lateinit var views: FragmentChangeProviderBinding
    private val viewModel: ACChangeProviderViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = FragmentChangeProviderBinding.inflate(inflater)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        setCountryPickListener()
    }

    private fun initData() {
        // The observer is tied to the view lifecycle, so emissions stop once the view is destroyed
        // and navigation is never attempted without a view.
        viewModel.serviceCount.observe(viewLifecycleOwner, ::showNextScreen)
    }

    private fun setCountryPickListener() {
        // Each provider change reported by the picker is handed to the view model.
        views.providerPicker.onProviderChanged = ::providerChanged
    }

    private fun providerChanged(provider: ACProvider) {
        viewModel.pickProvider(provider)
    }

    private fun showNextScreen(servicesCount: Int) {
        if (activity is ACOnboardingActivity) {
            // For example, 2 services lead to the service picker, while 1 or 0 go straight to
            // location permission.
            if (servicesCount > 1) {
                findNavController().navigate(R.id.action_ACPickCountryFragment_to_ACChangeServiceFragment)
            } else {
                findNavController().navigate(R.id.action_ACPickCountryFragment_to_ACLocationPermissionFragment)
            }
        } else {
            requireContext().let {
                val serviceActivityIntent = ACNavigation.getServiceOrDefaultIntent(
                    it,
                    viewModel.currentService
                )
                // CLEAR_TOP removes any activities above an existing instance of the target, and
                // the host activity is finished right after the launch.
                serviceActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.startActivity(serviceActivityIntent)
                activity?.finish()
            }
        }
    }
}
