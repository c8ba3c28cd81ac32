/*
 * Fragment that returns a new ComposeView rendering DeepLinkWithVerificationScreen as its whole
 * view, built from the fragment's context without any layout file.
 */
package com.sytarex.a2go.main.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class ACMockSubscriptionsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DeepLinkWithVerificationScreen()
            }
        }
    }

}
