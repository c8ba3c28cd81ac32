/*
 * Callback notified with the user who becomes active after an account switch.
 */
package com.sytarex.a2go.helpers

import com.sytarex.a2go.models.ACUser

interface AccountSwitchListener {
    fun onAccountSwitch(activeUser: ACUser)
}
