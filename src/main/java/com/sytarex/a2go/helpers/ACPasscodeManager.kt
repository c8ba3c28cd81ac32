/*
 * Stores the app passcode, and whether the passcode prompt was shown, in a private preferences
 * file. Setting any non-null passcode also marks the prompt as shown. resetPasscode only clears
 * the passcode, so after a reset the prompt stays hidden if it was shown before. The prompt is
 * offered only while no passcode is saved and it has never been shown.
 */
package com.sytarex.a2go.helpers

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App

object ACPasscodeManager  {

    private const val savedPasscodeKey = "savedPasscodeKey"
    private const val passcodePromptShownKey = "savedPasscodePrompt"

    private val sharedPreferences: SharedPreferences by lazy {
        App.appContext.getSharedPreferences("avant2go", Context.MODE_PRIVATE)
    }

    val isPasscodeActive: Boolean get() = savedPasscode != null

    var savedPasscode: String?
        get() = sharedPreferences.getString(savedPasscodeKey, null)
        set(savedPasscodeValue) {
            if (savedPasscodeValue != null) {
                passcodePromptShown = true
            }
            // Writing null removes the key, which makes isPasscodeActive false.
            sharedPreferences.edit().putString(savedPasscodeKey, savedPasscodeValue).apply()
        }

    var passcodePromptShown: Boolean
        get() = sharedPreferences.getBoolean(passcodePromptShownKey, false)
        set(shown) {
            sharedPreferences.edit().putBoolean(passcodePromptShownKey, shown).apply()
        }

    fun resetPasscode() {
        savedPasscode = null
    }

    /**
     * Plain string equality; with no saved passcode, every entry fails.
     */
    fun isCorrectPasscode(enteredPin: String): Boolean = (savedPasscode == enteredPin)

    fun shouldShowPasscodePrompt() = !ACPasscodeManager.isPasscodeActive && !ACPasscodeManager.passcodePromptShown

}
