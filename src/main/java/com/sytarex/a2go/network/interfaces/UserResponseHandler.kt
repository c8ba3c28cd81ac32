/*
 * Callback for an ACUser; fromCache does nothing unless overridden.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACUser

interface UserResponseHandler : BaseResponseHandler {
    fun onUserReceived(user: ACUser)
    fun fromCache(user: ACUser){}
}
