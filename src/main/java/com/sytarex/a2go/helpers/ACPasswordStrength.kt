/*
 * Rates a password on five levels, each paired with a color resource and a fill fraction for a
 * strength meter.
 */
package com.sytarex.a2go.helpers

import androidx.annotation.ColorRes
import com.sytarex.a2go.R
import java.util.Locale

enum class ACPasswordStrength(
    @ColorRes val colorRes: Int,
    val strengthMeterMultiplier: Double
) {
    INVALID(R.color.red, 0.0),
    WEAK(R.color.red, 0.25),
    MEDIUM(R.color.orange, 0.5),
    STRONG(R.color.yellow, 0.75),
    VERY_STRONG(R.color.avant_green, 1.0);

    companion object {
        /**
         * Empty gives INVALID and fewer than 8 characters gives WEAK. Longer passwords score one
         * point each for having a lowercase letter, an uppercase letter, a non-alphanumeric
         * character and a digit.
         */
        fun calculateStrength(password: String): ACPasswordStrength {
            if (password.isEmpty()) {
                return INVALID
            }

            if (password.length < 8) {
                return WEAK
            }

            var caseStrength = 0
            // Uppercasing changes the string only if it holds a character with an upper-case form,
            // such as a lowercase letter; the next check works the same way for uppercase letters.
            if (password.uppercase(Locale.getDefault()) != password)
                caseStrength++
            if (password.lowercase(Locale.getDefault()) != password)
                caseStrength++

            var isSpecialCharContained = false
            var isDigitContained = false

            password.forEach {
                // Special characters and digits each count at most once, however many appear.
                if (!isSpecialCharContained && !it.isLetterOrDigit()) {
                    caseStrength++
                    isSpecialCharContained = true
                }
                if (!isDigitContained && it.isDigit()) {
                    caseStrength++
                    isDigitContained = true
                }
            }

            // Scores run from 0 to 4, and only 4 falls through to VERY_STRONG. For example,
            // abcdefg1 scores 2 (lowercase, digit) and is MEDIUM, while Abcdefg1! scores 4.
            when (caseStrength) {
                3 -> return STRONG
                2 -> return MEDIUM
                1, 0 -> return WEAK
            }

            return VERY_STRONG
        }
    }
}
