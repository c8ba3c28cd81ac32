/*
 * Lists the supported languages with their code, display name and flag icon. fromAlphaCode returns
 * the entry whose code matches exactly, so a code such as "EN" gives null.
 */
package com.sytarex.a2go.main.common

import com.sytarex.a2go.R

enum class ACLanguage(val alphaCode: String, val text: String, val icon: Int) {
    ENGLISH("en", "English", R.mipmap.ic_flag_england),
    SLOVENIAN("sl", "Slovenski", R.mipmap.ic_flag_slovenia),
    CROATIAN("hr", "Hrvatski", R.mipmap.ic_flag_croatia),
    GERMAN("de", "Deutsch", R.mipmap.ic_flag_germany),
    MACEDONIAN("mk", "Македонски", R.mipmap.ic_flag_macedonia);

    companion object {
        fun fromAlphaCode(alphaCode: String): ACLanguage? {
            return entries.find { it.alphaCode == alphaCode }
        }
    }
}
