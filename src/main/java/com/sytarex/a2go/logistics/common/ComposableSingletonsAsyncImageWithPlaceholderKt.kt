package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Preview content for AsyncImageWithPlaceholder: a null URL, an unusable string and a remote URL,
 * each shown at 200 dp.
 */
internal object `ComposableSingletons$AsyncImageWithPlaceholderKt` {

    // Preview content while the image is loading
    val lambda_1: @Composable () -> Unit = {
        AsyncImageWithPlaceholder(null, "Loading Preview", Modifier.size(200.dp))
    }

    // Preview content for an image that fails to load
    val lambda_2: @Composable () -> Unit = {
        AsyncImageWithPlaceholder("invalid_url", "Error Preview", Modifier.size(200.dp))
    }

    // Preview content for a loaded image
    val lambda_3: @Composable () -> Unit = {
        AsyncImageWithPlaceholder("https://example.com/sample.jpg", "Loaded Image Preview", Modifier.size(200.dp))
    }
}
