package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.google.gson.reflect.TypeToken

/**
 * Helper type object.
 */
internal class ACDeliveryPackageListType: TypeToken<List<ACDeliveryPackage>>()
