package com.sytarex.a2go.main.common

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App

/**
 * Uses its own "avant2go" prefs file, separate from the file used by ACLoginManager and
 * ACOnboardingStateCache.
 */
object ACPasscodeManager {
    // Keys for SharedPreferences
    private const val savedPasscodeKey = "savedPasscodeKey"
    private const val passcodePromptShownKey = "savedPasscodePrompt"
    private const val passcodeAttemptCountKey = "passcodeAttemptCountKey"
    /**
     * The attempt count is capped at this value, so it stays between 0 and 3.
     */
    private const val maxAttempts = 3

    // Lazy initialization of SharedPreferences
    private val sharedPreferences: SharedPreferences by lazy {
        App.appContext.getSharedPreferences("avant2go", Context.MODE_PRIVATE)
    }

    // Property to check if PIN is active
    val isPasscodeActive: Boolean
        get() = getSavedPasscode() != null

    // Getter and Setter for saved PIN
    fun getSavedPasscode(): String? = sharedPreferences.getString(savedPasscodeKey, null)

    fun setSavedPasscode(value: String?) {
        // Setting a PIN marks the prompt as shown. Passing null leaves the flag as it is, so
        // shouldShowPasscodePrompt stays false after a reset.
        if (value != null) setPasscodePromptShown(true)  // Auto mark prompt as shown when setting a PIN
        sharedPreferences.edit().putString(savedPasscodeKey, value).apply()
    }

    // Getter and Setter for PIN prompt shown flag
    fun getPasscodePromptShown(): Boolean = sharedPreferences.getBoolean(passcodePromptShownKey, false)

    fun setPasscodePromptShown(value: Boolean) {
        sharedPreferences.edit().putBoolean(passcodePromptShownKey, value).apply()
    }

    // Method to get the current passcode attempt count
    fun getPasscodeAttemptCount(): Int = sharedPreferences.getInt(passcodeAttemptCountKey, 0)

    // Method to set the passcode attempt count
    fun setPasscodeAttemptCount(value: Int) {
        sharedPreferences.edit().putInt(passcodeAttemptCountKey, value).apply()
    }

    // Method to reset PIN
    fun resetPasscode() {
        // Clears the PIN and the attempt count but not the prompt-shown flag.
        setSavedPasscode(null)
        resetPasscodeAttemptCount()
    }

    // Method to check if PIN is correct
    fun isCorrectPasscode(enteredPin: String): Boolean {
        // With no saved PIN this is always false, because enteredPin is non-null.
        return getSavedPasscode() == enteredPin
    }

    // Determine if PIN prompt should be shown
    fun shouldShowPasscodePrompt(): Boolean = !isPasscodeActive && !getPasscodePromptShown()

    // Increment PIN attempt count
    fun incrementPasscodeAttemptCount() {
        val currentCount = getPasscodeAttemptCount()
        // Example: a count of 3 stays 3, so remainingAttempts is 0 and hasExceededMaxAttempts is
        // true.
        setPasscodeAttemptCount((currentCount + 1).coerceAtMost(maxAttempts))
    }

    // Get remaining PIN attempts
    val remainingAttempts: Int
        get() = (maxAttempts - getPasscodeAttemptCount()).coerceAtLeast(0)

    // Check if maximum PIN attempts exceeded
    fun hasExceededMaxAttempts(): Boolean = getPasscodeAttemptCount() >= maxAttempts

    // Reset PIN attempt count
    fun resetPasscodeAttemptCount() {
        setPasscodeAttemptCount(0)
    }
}
