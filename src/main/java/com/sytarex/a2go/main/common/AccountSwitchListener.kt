package com.sytarex.a2go.main.common

import com.sytarex.a2go.main.data.models.ACUser

/**
 * Implemented by components that must update when the active account changes.
 */
interface AccountSwitchListener {

    /**
     * Executed when the active account is switched
     * */
    fun onAccountSwitch(activeUser: ACUser)

}
