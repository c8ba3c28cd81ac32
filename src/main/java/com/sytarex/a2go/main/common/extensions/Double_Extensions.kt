/*
 * Formats doubles as strings with either two decimals or up to three.
 */
package com.sytarex.a2go.main.common.extensions

import java.math.BigDecimal

/**
 * String.format uses the default locale, so the decimal separator may be a comma.
 */
fun Double.round():String{
    return String.format("%.2f", this)
}

/*
Rounds up to a maximum of 3 decimals
Examples:
15.583 -> 15.583
15.582 -> 15.582
15.581 -> 15.581
15.58 -> 15.58
15.5 -> 15.50
15.0 -> 15.00
15.58001 -> 15.58
15.5823 -> 15.582
15.5826 -> 15.583
15.5801 -> 15.58
 */
fun Double.roundUpTo3Decimals():String{
    // The scale comes from Double.toString, so 15.5 has scale 1 and takes the "%.2f" branch.
    val bd = BigDecimal(this.toString())
    return if(bd.scale() <= 2) String.format("%.2f", this) else String.format("%.3f", this).removeSuffix("0").removeSuffix(".")
}
