/*
 * Shows the purchased package's name and, when the close button is pressed, sends users without an
 * ID card number to document entry before finishing the host activity. The binding exists only
 * between onCreateView and onDestroyView. packageData must be set before onViewCreated for the
 * name to appear.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.databinding.FragmentPackagePurchaseConfirmationBinding
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.features.registrationFlow.addUserDocuments.ACAddUserDocumentsActivity

class ACPackagePurchaseConfirmationFragment : Fragment() {

    /**
     * Read only once, in onViewCreated; null leaves the name text as the layout defines it.
     */
    var packageData: ACPackage? = null

    private var _binding: FragmentPackagePurchaseConfirmationBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPackagePurchaseConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to the destroyed view tree; binding throws if
        // used after this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener {
            // Users without an ID card number are sent to add their documents
            if (ACLoginManager.getCurrentUser()?.idCard?.number == null)
                // A missing current user also reaches this branch, since the safe calls yield
                // null.
                startActivity(Intent(context, ACAddUserDocumentsActivity::class.java))
            // Runs whether or not the documents screen was started, so the host activity always
            // closes.
            activity?.finish()
        }

        packageData?.let {
            binding.packageNameTextView.text = it.name
        }
    }
}
