/*
 * Names the passcode step the authentication screen should run.
 */
package com.sytarex.a2go.main.features.passcodeProtection

enum class PasscodeInputType {
    CREATE_PASSCODE,
    REPEAT_PASSCODE,
    /**
     * Only this value lets the screen try biometrics before passcode entry.
     */
    CHECK_PASSCODE
}
