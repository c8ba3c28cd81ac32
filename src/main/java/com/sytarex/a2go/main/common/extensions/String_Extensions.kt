/*
 * Turns a string into an HTML Spanned, or strips all whitespace from it.
 */
package com.sytarex.a2go.main.common.extensions

import android.text.Html
import android.text.Spanned

val String.spannedHtml: Spanned
    get() {
        // Compact mode separates block-level elements with single line breaks instead of blank
        // lines.
        return Html.fromHtml(
            this,
            Html.FROM_HTML_MODE_COMPACT
        )
    }

@JvmName("spannedHtmlOf") fun String.getSpannedHtml() = spannedHtml

/**
 * Every character matching \s is removed, including tabs and newlines, so "a b\tc" becomes "abc".
 */
val String.withoutSpaces get() = this.replace("\\s".toRegex(), "")
