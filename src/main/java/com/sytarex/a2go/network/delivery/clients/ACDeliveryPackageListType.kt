package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.google.gson.reflect.TypeToken

/**
 * Helper type object.
 */
internal class ACDeliveryPackageListType: TypeToken<List<ACDeliveryPackage>>()
