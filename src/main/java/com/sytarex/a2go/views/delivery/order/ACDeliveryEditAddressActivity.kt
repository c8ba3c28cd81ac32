/*
 * Shows the address-editing fragment in the frame container under the edit-address title. It
 * replaces the fragment on every onCreate, recreation included, and passes no arguments.
 */
package com.sytarex.a2go.views.delivery.order

import android.os.Bundle
import com.sytarex.a2go.R
import com.sytarex.a2go.views.activities.ACBaseActivity

class ACDeliveryEditAddressActivity : ACBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_edit_delivery_address)

        supportActionBar?.title = getString(R.string.delivery_edit_address_title)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frameLayout, ACDeliveryEditAddressFragment())
            .commitAllowingStateLoss()
    }
}
