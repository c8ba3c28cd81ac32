/*
 * Shows a remote image inside a centered Box and swaps in a local drawable while the image loads
 * or when it fails. The function builds a Coil ImageRequest from the nullable URL with crossfade
 * enabled and hands it to SubcomposeAsyncImage. That component picks one of three slots by load
 * state: the loading and error slots draw a resource with placeholderContentScale, and the success
 * slot draws the fetched painter with loadedImageContentScale. Failures are also logged with the
 * URL, and three previews render the function inside CarSharingTheme.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme

import timber.log.Timber

// Custom Composable to handle the loading, success and error states
@Composable
fun AsyncImageWithPlaceholder(
    imageUrl: String?,
    contentDescription: String,
    modifier: Modifier = Modifier,
    loadingPlaceholderResId: Int = R.drawable.no_image_placeholder_light,
    errorPlaceholderResId: Int = R.drawable.no_image_placeholder_light,
    loadedImageContentScale: ContentScale = ContentScale.Crop,
    placeholderContentScale: ContentScale = ContentScale.Fit
) {
    // The caller's modifier sizes only this Box, and every inner element fills it, so the
    // placeholder and the loaded image always take the same space.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {

        // ImageRequest.Builder needs a Context, which is read from the composition here.
        val context = LocalContext.current

        // The URL is passed as request data unchanged, even when it is null.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .build()

        // The background fills the whole Box, so it shows around the padded placeholders; in a
        // 200dp box a placeholder is drawn within 136dp (200 minus 32dp on each side).
        SubcomposeAsyncImage(
            model = imageRequest,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            contentScale = loadedImageContentScale,
            loading = {
                Image(
                    painter = painterResource(loadingPlaceholderResId),
                    contentDescription = contentDescription,
                    contentScale = placeholderContentScale,
                    modifier = Modifier.fillMaxSize().padding(32.dp)
                )
            },
            success = { state ->
                Image(
                    painter = state.painter,
                    contentDescription = contentDescription,
                    contentScale = loadedImageContentScale,
                    modifier = Modifier.fillMaxSize()
                )
            },
            error = {
                Image(
                    painter = painterResource(errorPlaceholderResId),
                    contentDescription = contentDescription,
                    contentScale = placeholderContentScale,
                    modifier = Modifier.fillMaxSize().padding(32.dp)
                )
            },
            onError = { error: AsyncImagePainter.State.Error ->
                Timber.e(error.result.throwable, "Failed to load image: $imageUrl")
            }
        )

    }
}

/**
 * All three previews wrap the call in CarSharingTheme so that MaterialTheme.colorScheme.background
 * takes its value from that theme.
 */
@Preview(showBackground = true, name = "Loading State")
@Composable
fun AsyncImageWithPlaceholderPreview_Loading() {
    CarSharingTheme {
        AsyncImageWithPlaceholder(
            imageUrl = "test",
            contentDescription = "Car image"
        )
    }
}

@Preview(showBackground = true, name = "Error State")
@Composable
fun AsyncImageWithPlaceholderPreview_Error() {
    CarSharingTheme {
        AsyncImageWithPlaceholder(
            imageUrl = "test",
            contentDescription = "Car image"
        )
    }
}

/**
 * This preview uses an http URL rather than a bare string, so the request points at a network
 * address.
 */
@Preview(showBackground = true, name = "Loaded Image")
@Composable
fun AsyncImageWithPlaceholderPreview_LoadedImage() {
    CarSharingTheme {
        AsyncImageWithPlaceholder(
            imageUrl = "https://images.example/car-image.jpg",
            contentDescription = "Car image"
        )
    }
}
