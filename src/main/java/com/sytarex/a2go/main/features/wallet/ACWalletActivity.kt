/*
 * Hosts the wallet screen by inflating its layout and placing an ACWalletFragment, filtered to all
 * payment types, into frameLayout.
 */
package com.sytarex.a2go.main.features.wallet

import android.os.Bundle

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityWalletBinding
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter

class ACWalletActivity : ACBaseActivity() {

    private lateinit var binding: ActivityWalletBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val fragment = ACWalletFragment()
        // The filter is set on the fragment object before it is added.
        fragment.paymentType = ACPaymentTypeFilter.ALL
        // This runs on every onCreate, including recreation, so replace swaps out any restored
        // fragment for a fresh one. commitAllowingStateLoss commits even after state has been
        // saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commitAllowingStateLoss()
    }
}
