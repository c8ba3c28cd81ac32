/*
 * User callbacks: a nullable ACUser on receipt, an optional fromCache taking a non-null user with
 * an empty default body, and onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACUser

/**
 * Response handler for [ACUser] object
 */
interface UserResponseHandler: BaseResponseHandler {
    fun onUserReceived(user: ACUser?)

    fun fromCache(user: ACUser) {}
}
