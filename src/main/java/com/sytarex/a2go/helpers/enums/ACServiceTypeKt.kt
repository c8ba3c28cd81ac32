/*
 * Maps each service type to an Intent that opens its drawer activity; the JvmName gives Java
 * callers a fixed class name for this function.
 */
@file:JvmName("ACServiceTypeKt")

package com.sytarex.a2go.helpers.enums

import android.content.Context
import android.content.Intent
import com.sytarex.a2go.views.delivery.ACDeliveryDrawerActivity
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity
import com.sytarex.a2go.views.drawer.ACRentDrawerActivity

fun ACServiceType.getIntent(context: Context): Intent {
    // The when is exhaustive, so adding a service type fails compilation until it gets an activity
    // here.
    return when (this) {
        ACServiceType.CarSharing -> Intent(context, ACCarSharingDrawerActivity::class.java)
        ACServiceType.CarRental -> Intent(context, ACRentDrawerActivity::class.java)
        ACServiceType.Delivery -> Intent(context, ACDeliveryDrawerActivity::class.java)
    }
}
