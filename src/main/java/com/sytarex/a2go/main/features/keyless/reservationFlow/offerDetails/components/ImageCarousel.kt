/*
 * Shows a fixed-height, full-width horizontal pager of remote images, with an optional timed
 * auto-advance and a vertical gradient drawn over each page. One pager state is shared by the
 * pager and the auto-advance effect: the effect moves the page, and the pager renders it. Each
 * page loads its image with the same placeholder for both loading and error. Three previews cover
 * several images, an empty list, and one image with a dark placeholder.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme

import kotlinx.coroutines.delay

@Composable
fun ImageCarousel(
    images: List<String?>,
    modifier: Modifier = Modifier,
    autoSwipe: Boolean = true,
    rotationInterval: Long = 5000L,
    placeholderResId: Int = R.drawable.no_image_placeholder_light,
    enableGradient: Boolean = true,
    gradientColors: List<Color> = listOf(
        Color.Black.copy(alpha = 0.7f),
        Color.Transparent,
        Color.Black.copy(alpha = 0.7f)
    )
) {
    // The page count is read from the list size, so an empty list gives a pager with no pages.
    val pagerState = rememberPagerState(pageCount = { images.size })

    // The key is only autoSwipe, so toggling it restarts the loop, but new images or a new
    // rotationInterval do not.
    LaunchedEffect(autoSwipe) {
        // Returning on an empty list also keeps the modulo below from dividing by zero.
        if (!autoSwipe || images.isEmpty()) return@LaunchedEffect
        // Waiting first lets the first image stay for a full interval before any swipe.
        delay(rotationInterval)
        while (true) {
            // Wraps back to the start: with 3 images on page 2, (2 + 1) % 3 = 0.
            val nextPage = (pagerState.currentPage + 1) % images.size
            // This suspends until the animation ends, so each interval is counted after the scroll
            // finishes.
            pagerState.animateScrollToPage(nextPage)
            delay(rotationInterval)
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(256.dp),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            Box(modifier = Modifier.fillMaxSize()) {
                com.sytarex.a2go.logistics.common.AsyncImageWithPlaceholder(
                    imageUrl = images[page],
                    contentDescription = "Image Carousel Item $page",
                    modifier = Modifier.fillMaxSize(),
                    loadingPlaceholderResId = placeholderResId,
                    errorPlaceholderResId = placeholderResId
                )

                // The default colors shade the top and bottom and leave the middle clear.
                if (enableGradient) {
                    // Gradient overlay drawn above the image
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = gradientColors
                                )
                            )
                    )
                }
            }
        }
    }
}

// Preview with sample images
@Preview
@Composable
private fun EnhancedImageCarouselPreview_WithImages() {
    val sampleImages = listOf(
        "https://images.unsplash.com/photo-1502877338535-766e1452684a?w=800",
        "https://images.unsplash.com/photo-1541899481282-d53bffe3c35d?w=800",
        "https://images.unsplash.com/photo-1618843479618-937ea2e07a97?w=800"
    )

    CarSharingTheme {
        ImageCarousel(
            images = sampleImages
        )
    }
}

// Preview with empty images
@Preview
@Composable
private fun EnhancedImageCarouselPreview_NoImages() {
    CarSharingTheme {
        // This covers the empty case, where no page is drawn and the auto-advance exits at once.
        ImageCarousel(
            images = emptyList()
        )
    }
}

// Preview with custom placeholder
@Preview(showBackground = true, backgroundColor = 0xFF1A1A1A)
@Composable
private fun EnhancedImageCarouselPreview_CustomPlaceholder() {
    CarSharingTheme {
        // With one image, (0 + 1) % 1 = 0, so every 3 seconds it scrolls to the page it is already
        // on.
        ImageCarousel(
            images = listOf(
                "https://images.unsplash.com/photo-1618331833071-ce81bd50d300?w=800"
            ),
            placeholderResId = R.drawable.no_image_placeholder_dark,
            rotationInterval = 3000L
        )
    }
}
