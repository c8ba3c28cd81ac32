/*
 * Constrains a top-bar element so it spans from the back button's end to the parent's end.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopBarBackButtonConstraints(
    private val backRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Because the class implements the function type, an instance can be passed directly as a
     * constraint block.
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(backRef.end)
            end.linkTo(parent.end)
        }
    }
}
