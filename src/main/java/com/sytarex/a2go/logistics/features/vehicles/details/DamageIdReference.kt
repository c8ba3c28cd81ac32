/*
 * Supplies a function that returns a damage's id, typed as Any?.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import com.sytarex.a2go.main.data.models.ACCarDamage

object DamageIdReference {
    val property: (ACCarDamage) -> Any?
        get() = ACCarDamage::id
}
