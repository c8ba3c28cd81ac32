/*
 * Hosts a nested navigation graph and ties a bottom navigation bar to it. The binding exists only
 * between onCreateView and onDestroyView. initNavigationView runs from onViewCreated, after
 * inflation has placed the NavHostFragment in the child fragment manager, so
 * setupWithNavController can make the bar switch destinations on tap and mark the current one.
 */
package com.sytarex.a2go.main.features.bottomNavigationView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCarSharingBottomNavigationBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ACCarSharingBottomNavigationFragment : Hilt_ACCarSharingBottomNavigationFragment() {
    private var _binding: FragmentCarSharingBottomNavigationBinding? = null
    /**
     * Throws if read outside the view lifecycle, when _binding is null.
     */
    private val binding: FragmentCarSharingBottomNavigationBinding get() = _binding!!

    private lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCarSharingBottomNavigationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigationView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy go, since the fragment can outlive its
        // view.
        _binding = null
    }

    private fun initNavigationView(){
        val navHostFragment = childFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        navController = navHostFragment.navController

        binding.bottomNavigationView.apply {
            setupWithNavController(navController)
        }
        binding.bottomNavigationView.itemActiveIndicatorColor = ContextCompat.getColorStateList(requireContext(), R.color.avant_dark_blue_50)
    }
}
