/*
 * Constraint block that pins a composable's start edge to its parent's start edge.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.constraintlayout.compose.ConstrainScope

object TopBarStartLink : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
    }
}
