package com.sytarex.a2go.main.features.passcodeProtection

/**
 * Implemented by the host activity; fragments report results and share state here.
 */
interface AuthenticationListener {
    var previouslyEnteredPasscode: String
    var isBiometricAvailable: Boolean
    /**
     * Called when the authentication is finished.
     *
     * @param isAuthenticated Indicates if the passcode was correct or incorrect.
     */
    fun onAuthenticationFinished(isAuthenticated: Boolean)
}
