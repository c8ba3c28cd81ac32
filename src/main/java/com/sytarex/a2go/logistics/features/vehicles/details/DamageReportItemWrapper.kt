/*
 * Holds every argument of a damage report row and, when invoked, passes them unchanged to
 * DamageReportItem.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sytarex.a2go.main.data.models.ACSchematic

class DamageReportItemWrapper(
    private val modifier: Modifier,
    private val index: Int,
    private val severity: String,
    private val description: String,
    private val href: String?,
    private val imageHref: String?,
    private val size: Int,
    private val fixed: Boolean,
    private val verified: Boolean,
    private val flag: Boolean,
    private val onVerify: () -> Unit,
    private val onGalleryClick: () -> Unit,
    private val schematics: List<ACSchematic>?,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match DamageReportItem's parameters;
        // swapping same-typed values, such as the three Booleans, would still compile.
        DamageReportItem(modifier, index, severity, description, href, imageHref, size, fixed, verified, flag, onVerify, onGalleryClick, schematics)
    }
}
