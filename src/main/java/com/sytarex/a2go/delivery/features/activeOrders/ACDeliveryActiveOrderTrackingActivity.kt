/*
 * Shows live tracking for one delivery order. createIntent stores the order as an extra under a
 * private key, and onCreate inflates the layout, sets the title and places an
 * ACDeliveryTrackingFragment built from that extra into the frame layout. Intents must therefore
 * come from createIntent, because initUI reads the extra with a non-null assertion and a cast.
 */
package com.sytarex.a2go.delivery.features.activeOrders

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityFoodDeliveryActiveOrderTrackingMapBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.features.ACDeliveryTrackingFragment
import com.sytarex.a2go.main.features.ACBaseActivity

class ACDeliveryActiveOrderTrackingActivity : ACBaseActivity() {

    private lateinit var binding: ActivityFoodDeliveryActiveOrderTrackingMapBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodDeliveryActiveOrderTrackingMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
    }

    private fun initUI() {
        supportActionBar?.title = getString(R.string.food_order_tracking_title)

        // replace swaps out whatever the frame already holds, including a fragment restored after
        // recreation, so only one tracking fragment is shown.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, ACDeliveryTrackingFragment.getInstance(intent.extras!!.get(ARG_DELIVERY_ORDER) as ACDeliveryOrder))
                .commitAllowingStateLoss()
    }

    companion object {
        private const val ARG_DELIVERY_ORDER = "argDeliveryOrder"

        fun createIntent(context: Context, delivery: ACDeliveryOrder): Intent {
            val intent = Intent(context, ACDeliveryActiveOrderTrackingActivity::class.java)
            // This putExtra overload requires ACDeliveryOrder to be Parcelable or Serializable,
            // and initUI reads it back under the same key.
            intent.putExtra(ARG_DELIVERY_ORDER, delivery)
            return intent
        }
    }

}
