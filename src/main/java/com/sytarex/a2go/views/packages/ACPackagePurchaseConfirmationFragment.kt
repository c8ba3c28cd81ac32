package com.sytarex.a2go.views.packages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.views.registration.ACAddUserDocumentsActivity
import kotlinx.android.synthetic.main.fragment_package_purchase_confirmation.*

class ACPackagePurchaseConfirmationFragment : Fragment() {

    // Must be set before the view is created; when null, the name label keeps its layout text.
    var packageData: ACPackage? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_package_purchase_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton.setOnClickListener {
            // Users without an ID card number are sent to add their documents
            if (ACLoginManager.getCurrentUser()?.idCard?.number == null)
                startActivity(Intent(context, ACAddUserDocumentsActivity::class.java))
            // The host activity closes in both cases; the documents screen, when started, is shown
            // in its place.
            activity?.finish()
        }

        packageData?.let {
            packageNameTextView.text = it.name
        }
    }
}
