/*
 * Hosts an ACTrackingMapFragment for the single delivery order passed in through the intent that
 * createIntent builds.
 */
package com.sytarex.a2go.views.delivery.activeorders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.sytarex.a2go.views.fragments.ACTrackingMapFragment

class ACDeliveryActiveOrderTrackingActivity: ACBaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_delivery_active_order_tracking_map)

        initUI()
    }

    private fun initUI()
    {
        supportActionBar?.title = getString(R.string.food_order_tracking_title)

        // This runs on every onCreate, so a recreated activity replaces whatever is in frameLayout
        // with a new map fragment. commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(
                findViewById<FrameLayout>(R.id.frameLayout).id,
                ACTrackingMapFragment.getInstance(intent.extras!![ARG_DELIVERY_ORDER] as ACDeliveryOrder)
            )
            .commitAllowingStateLoss()
    }

    companion object
    {
        private const val ARG_DELIVERY_ORDER = "argDeliveryOrder"

        fun createIntent(context: Context, delivery: ACDeliveryOrder) =
            Intent(context, ACDeliveryActiveOrderTrackingActivity::class.java).also {

                // The order is stored under ARG_DELIVERY_ORDER, the key initUI reads back.
                // Starting the activity without this extra makes initUI throw on extras!!.
                it.putExtra(ARG_DELIVERY_ORDER, delivery)
            }
    }
}
