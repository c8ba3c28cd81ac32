/*
 * Hosts the courier flow: it inflates its view binding, sets the action-bar title and puts an
 * ACCourierSenderFragment into the binding's frame layout through the child fragment manager. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.sytarex.a2go.courier.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCourierMainBinding
import com.sytarex.a2go.main.common.extensions.getSupportActionBar

class ACCourierMainFragment : Fragment() {

    private var _binding: FragmentCourierMainBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding: FragmentCourierMainBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCourierMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getSupportActionBar()?.setTitle(R.string.courier_drawer_title)
        // Runs on every view creation, so a recreated view starts again at a new sender fragment,
        // replacing any child shown.
        showDefaultFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showDefaultFragment(){
        // commitAllowingStateLoss commits even after the state was saved, at the cost of the
        // change being lost on restore.
        childFragmentManager
            .beginTransaction()
            .replace(binding.frameLayout.id, ACCourierSenderFragment())
            .commitAllowingStateLoss()
    }

}
