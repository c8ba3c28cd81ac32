/*
 * Implements the build-variant setup hook; here initApp does nothing.
 */
package com.sytarex.a2go.main.common

import android.content.Context

object ACBuildVariantSpecificSettings : ACIBuildVariantSpecificSettings {
    override fun initApp(context: Context) {
    }
}
