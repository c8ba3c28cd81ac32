/*
 * Screen that asks for fine location permission when the continue button is pressed. The view
 * model registers the permission launcher in onCreate and reports the result through
 * permissionGranted. Any result, granted or denied, moves on. On Android 13+ without notification
 * permission, it navigates to the notification permission screen after 200 ms. Otherwise it opens
 * the current service's activity and finishes the host.
 */
package com.sytarex.a2go.main.features.onboarding.permissions.location

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentLocationPermissionBinding
import com.sytarex.a2go.main.common.ACNavigation
import com.sytarex.a2go.main.common.Delay

class ACLocationPermissionFragment : Fragment() {
    private val viewModel: ACLocationPermissionViewModel by viewModels()
    private lateinit var views: FragmentLocationPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires registration before the fragment is created. Moving
        // this into onViewCreated or a click handler would throw.
        viewModel.preparePermissionLauncher(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = FragmentLocationPermissionBinding.inflate(inflater)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.continueButton.setOnClickListener {
            viewModel.requestLocationPermission()
        }
        initData()
    }

    private fun initData(){
        // The granted flag is ignored, so a denial also leads to the next screen. Observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.permissionGranted.observe(viewLifecycleOwner){
            showNextScreen()
        }
    }

    private fun showNextScreen(){
        if(viewModel.shouldAskForNotificationPermission){
            // open the notification permission screen after a short delay
            val handler = Handler()
            val runnable = Runnable{
                findNavController().navigate(R.id.action_ACLocationPermissionFragment_to_ACNotificationPermissionFragment)
            }
            handler.postDelayed(runnable, 200L)
            Delay(handler, runnable)
        }
        else{
            // The intent is chosen from the service stored in preferences. Finishing the activity
            // afterwards removes the onboarding screen from the back stack.
            val intent = ACNavigation.getServiceOrDefaultIntent(requireContext(),viewModel.getCurrentService())
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            activity?.finish()
        }
    }
}
