package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACUser

/**
 * fromCache has an empty default, so implementers may ignore cached users.
 */
interface UserResponseHandler : BaseResponseHandler {
    /**
     * Invoked when the [user] has been successfully received.
     */
    fun onUserReceived(user: ACUser?)

    /**
     * Invoked when the [user] has been retrieved from cache.
     */
    fun fromCache(user: ACUser) {}
}
