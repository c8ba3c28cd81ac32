/*
 * Callback that a damage row calls with its ACCarDamage when tapped.
 */
package com.sytarex.a2go.views.logistics.cars.adapters

import com.sytarex.a2go.main.data.models.ACCarDamage

interface OnDamageSelectedListener {
    fun onDamageSelected(damage: ACCarDamage)
}
