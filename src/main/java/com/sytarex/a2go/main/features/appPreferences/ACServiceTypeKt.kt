/*
 * Maps each service type to an explicit Intent for its drawer activity. The when covers every enum
 * value, so adding a type will not compile until it is given an activity here. JvmName lets Java
 * call this as ACServiceTypeKt.getIntent(type, context).
 */
@file:JvmName("ACServiceTypeKt")

package com.sytarex.a2go.main.features.appPreferences

import android.content.Context
import android.content.Intent
import com.sytarex.a2go.carRental.features.ACRentDrawerActivity
import com.sytarex.a2go.courier.features.ACCourierDrawerActivity
import com.sytarex.a2go.delivery.features.ACDeliveryDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity

fun ACServiceType.getIntent(context: Context): Intent = when (this) {
    ACServiceType.CarSharing -> Intent(context, ACCarSharingDrawerActivity::class.java)
    ACServiceType.CarRental -> Intent(context, ACRentDrawerActivity::class.java)
    ACServiceType.Delivery -> Intent(context, ACDeliveryDrawerActivity::class.java)
    ACServiceType.Courier -> Intent(context, ACCourierDrawerActivity::class.java)
}
