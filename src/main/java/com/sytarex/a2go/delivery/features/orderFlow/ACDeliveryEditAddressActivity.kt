/*
 * Hosts the delivery address edit screen. It inflates a layout with a frame container, sets the
 * action bar title, and puts a new ACDeliveryEditAddressFragment into that frame.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.os.Bundle

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityFoodEditDeliveryAddressBinding
import com.sytarex.a2go.main.features.ACBaseActivity

class ACDeliveryEditAddressActivity : ACBaseActivity() {

    private lateinit var binding: ActivityFoodEditDeliveryAddressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFoodEditDeliveryAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.delivery_edit_address_title)

        // This runs on every onCreate, so after a recreation a fresh fragment replaces the
        // restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, ACDeliveryEditAddressFragment())
            .commitAllowingStateLoss()
    }
}
