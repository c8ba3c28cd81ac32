package com.sytarex.a2go.main.common

import android.content.Context

/**
 * Interface for build-variant specific settings.
 */
interface ACIBuildVariantSpecificSettings {

    /**
     * Performs build-variant specific app initialization.
     */
    fun initApp(context: Context)

}
