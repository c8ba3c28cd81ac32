/*
 * Lists service commands, each carrying the string used as its action.
 */
package com.sytarex.a2go.main.common

enum class ACServiceAction(val action: String) {
    START_SERVICE("start"),
    STOP_SERVICE("stop"),
    FOREGROUND_SERVICE("foreground")
}
