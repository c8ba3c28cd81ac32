/*
 * Callback for a mutable list of ACPackage; its base is the repositories responseHandlers
 * BaseResponseHandler.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.main.data.repositories.responseHandlers.BaseResponseHandler
import com.sytarex.a2go.main.data.models.ACPackage

interface PackageListResponseHandler : BaseResponseHandler {
    fun onPackageListReceived(packageList: MutableList<ACPackage>)
}
