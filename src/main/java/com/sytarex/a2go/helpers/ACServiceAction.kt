/*
 * Maps each service command to the string it carries as its action.
 */
package com.sytarex.a2go.helpers

enum class ACServiceAction(val action: String) {
    START_SERVICE("start"),
    STOP_SERVICE("stop"),
    FOREGROUND_SERVICE("foreground")
}
