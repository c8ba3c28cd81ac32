package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.delivery.data.models.ACDeliveryOrderedPackage
import kotlin.collections.Grouping

/**
 * Group the packages by their package ID.
 *
 * @param source Source list of packages.
 */
internal class ACDeliveryPackageGrouping(private val source: Iterable<ACDeliveryOrderedPackage>): Grouping<ACDeliveryOrderedPackage, Any> {

    override fun sourceIterator(): Iterator<ACDeliveryOrderedPackage> = source.iterator()
    /**
     * Keys are typed Any, so packages are grouped by equals on packageID.
     */
    override fun keyOf(element: ACDeliveryOrderedPackage): Any = element.packageID

}
