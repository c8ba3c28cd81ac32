/*
 * Serializable cart that keeps a mutable list of packages and sums its cost per package as
 * totalPrice times orderQuantity.
 */
package com.sytarex.a2go.delivery.data.models

import java.io.Serializable

data class ACDeliveryShoppingCart(
	val packages: MutableList<ACDeliveryPackage> = ArrayList()
) : Serializable {

	constructor(foodPackage: ACDeliveryPackage) : this(mutableListOf(foodPackage))

	fun setPackage(foodPackage: ACDeliveryPackage) {
		// Removing then adding replaces the first package equal by data-class equality and moves
		// the new one to the end. orderQuantity is declared in the class body, so it takes no part
		// in that equality.
		this.packages.remove(foodPackage)
		this.packages.add(foodPackage)
	}

	fun removePackage(foodPackage: ACDeliveryPackage) {
		this.packages.remove(foodPackage)
	}

	val totalCost: Double get() {
		var total = 0.0
		for (pack in packages) {
			// For example, a totalPrice of 7.0 with orderQuantity 3 adds 21.0.
			total += pack.totalPrice * pack.orderQuantity
		}
		return total
	}

}
