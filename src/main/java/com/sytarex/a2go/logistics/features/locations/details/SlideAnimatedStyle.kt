/*
 * Defines horizontal slide transitions for navigation destinations. Going forward, the new screen
 * slides in from the right while the old one leaves to the left. Popping the back stack reverses
 * both directions. All four transitions share one tween duration, and each uses a fixed pixel
 * offset instead of one taken from the screen width.
 */
package com.sytarex.a2go.logistics.features.locations.details

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle

object SlideAnimatedStyle : NavHostAnimatedDestinationStyle() {
    /**
     * Duration in milliseconds that every transition here passes to tween, which then applies its
     * default easing.
     */
    private const val ANIM_DURATION_MILLIS = 400

    /* Enter animation - slide in from right */
    override val enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)
        get() = {
            slideInHorizontally(
                animationSpec = tween(ANIM_DURATION_MILLIS),
            ) {
                // The lambda ignores the full width it receives and returns a fixed start offset.
                // A positive value starts the screen 2000 pixels to the right, and a negative one
                // to the left.
                2000
            }
        }

    /* Exit animation - slide out to left */
    override val exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)
        get() = {
            slideOutHorizontally(
                animationSpec = tween(ANIM_DURATION_MILLIS),
            ) {
                -2000
            }
        }

    /* Enter animation when popping the backstack - slide in from left */
    override val popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)
        get() = {
            slideInHorizontally(
                animationSpec = tween(ANIM_DURATION_MILLIS),
            ) {
                -2000
            }
        }

    /* Exit animation when popping the backstack - slide out to right */
    override val popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)
        get() = {
            slideOutHorizontally(
                animationSpec = tween(ANIM_DURATION_MILLIS),
            ) {
                // A positive target offset moves the leaving screen to the right, mirroring the
                // pop enter that comes in from the left.
                2000
            }
        }
}
