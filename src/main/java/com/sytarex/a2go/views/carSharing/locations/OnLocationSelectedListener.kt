/*
 * Callback contract for code that reacts once an ACLocation has been chosen.
 */
package com.sytarex.a2go.views.carSharing.locations

import com.sytarex.a2go.models.ACLocation

interface OnLocationSelectedListener {

    fun onLocationSelected(location: ACLocation)
}
