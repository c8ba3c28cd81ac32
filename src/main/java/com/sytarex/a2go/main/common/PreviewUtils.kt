package com.sytarex.a2go.main.common

/**
 * Extension function to check whether the composable code is
 * running within a preview in Android Studio or not.
 */
fun Any.isInPreview(): Boolean = PreviewUtils.isInPreview

object PreviewUtils {

    private const val COMPOSE_PREVIEW_ANNOTATION = "androidx.compose.ui.tooling.preview.Preview"

    /**
     * Volatile so other threads see the cached result. A race only computes the same value twice.
     */
    @Volatile
    private var isInPreviewCache: Boolean? = null

    /**
     * Checks if the current environment is a preview environment by
     * checking the existence of the Compose Preview class.
     */
    val isInPreview: Boolean
        get() = isInPreviewCache ?: run {
            val isInPreview = try {
                // The class is found only when Compose tooling is on the classpath. The lookup
                // runs once, and later reads use the cache.
                Class.forName(COMPOSE_PREVIEW_ANNOTATION)
                true
            } catch (e: ClassNotFoundException) {
                false
            }

            isInPreviewCache = isInPreview
            isInPreview
        }
}
