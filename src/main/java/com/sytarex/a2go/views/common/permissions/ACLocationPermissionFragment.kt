/*
 * Shows the location permission screen and leaves it once a result comes back. The continue button
 * asks the view model to request fine location. When the view model posts the permission result,
 * the fragment opens the stored service's screen, or the one the navigation helper picks, and
 * finishes its activity. The launcher is registered in onCreate, before any view exists, and the
 * result observer is bound to the view lifecycle.
 */
package com.sytarex.a2go.views.common.permissions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACNavigation

class ACLocationPermissionFragment : Fragment() {

    private val viewModel: ACLocationPermissionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen here, while the fragment is being created, because result
        // launchers cannot be registered once the fragment is started. On recreation this runs
        // again and replaces the launcher the view model held.
        viewModel.preparePermissionLauncher(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_location_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val onBoardingContinueBtn = requireView().findViewById<AppCompatButton>(R.id.continueButton)
        onBoardingContinueBtn.setOnClickListener {
            viewModel.requestLocationPermission()
        }

        initData()
    }

    private fun initData() {
        // The emitted value is not read, so any posted result, true or false, leads to
        // showMainView.
        viewModel.permissionGranted.observe(viewLifecycleOwner) {
            showMainView()
        }
    }


    private fun showMainView() {
        val intent = ACNavigation.getServiceOrDefaultIntent(requireContext(), viewModel.currentService)
        // If the target activity is already in the task, the activities above it are cleared
        // rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        activity?.finish()
    }
}
