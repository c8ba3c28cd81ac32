/*
 * Grades a password for a strength meter, each grade carrying a color and a fill fraction from 0
 * to 1. Empty passwords are INVALID and those under 8 chars WEAK; longer ones score one point each
 * for having a lowercase letter, an uppercase letter, a symbol and a digit.
 */
package com.sytarex.a2go.main.features.registrationFlow

import androidx.annotation.ColorRes
import com.sytarex.a2go.R
import java.util.Locale

enum class ACPasswordStrength(@ColorRes val colorRes: Int, val strengthMeterMultiplier: Double) {
    INVALID(R.color.red, 0.0),
    WEAK(R.color.red, 0.25),
    MEDIUM(R.color.orange, 0.5),
    STRONG(R.color.yellow, 0.75),
    VERY_STRONG(R.color.avant_green, 1.0);

    companion object {
        fun calculateStrength(password: String): ACPasswordStrength {
            if (password.isEmpty())
                return INVALID
            if (password.length < 8)
                return WEAK

            var strengthPercentage = 0

            // Uppercasing changes the string only if it holds a lowercase letter, so this point
            // means lowercase exists; the next check likewise detects uppercase.
            if (password.uppercase(Locale.getDefault()) != password)
                strengthPercentage++
            if (password.lowercase(Locale.getDefault()) != password)
                strengthPercentage++

            var foundSpecial = false
            var foundNumber = false

            for (i in password) {
                // Any char that is neither letter nor digit counts as special, spaces included;
                // each kind scores once, however often it appears.
                if (!foundSpecial && !i.isLetterOrDigit()) {
                    strengthPercentage++
                    foundSpecial = true
                }
                if (!foundNumber && i.isDigit()) {
                    strengthPercentage++
                    foundNumber = true
                }
            }

            // Example: "password1" scores lowercase and digit, 2, so MEDIUM; "Pass-word1" scores
            // all four, VERY_STRONG.
            return when(strengthPercentage) {
                0, 1 -> WEAK
                2 -> MEDIUM
                3 -> STRONG
                else -> VERY_STRONG
            }
        }
    }
}
