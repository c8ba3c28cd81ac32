/*
 * Draws a car's damage-location image filling a BoxWithConstraints and overlays a small red dot
 * for each schematic point that has both coordinates. The image loads asynchronously with a
 * crossfade and shows a placeholder drawable until it arrives. Dot offsets are derived from the
 * passed scope's maxWidth and maxHeight, so the scope must be that of the enclosing
 * BoxWithConstraints.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.red
import com.sytarex.a2go.main.data.models.ACSchematic

class DamageReportItemBoxContent(
    private val damageLocationImage: String?,
    private val damageSchematics: List<ACSchematic>?,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val imgModifier = Modifier
            .fillMaxSize()
            .clip(MaterialTheme.shapes.medium)
        // ImageRequest.Builder needs a Context, read from the composition.
        val context = LocalContext.current
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(damageLocationImage)
                .crossfade(true)
                .build(),
            contentDescription = "Location",
            modifier = imgModifier,
            placeholder = painterResource(id = R.drawable.no_image_placeholder),
            contentScale = ContentScale.Fit
        )
        damageSchematics?.forEach {
            val positionX = it.positionX
            val positionY = it.positionY
            // Points missing either coordinate are skipped rather than drawn at an edge.
            if(positionX != null && positionY != null) {
                // Positions are percentages of the image size
                Box(
                    modifier = Modifier
                        .offset(
                            x = (positionX / 100) * (scope.maxWidth),
                            y = (positionY / 100) * (scope.maxHeight)
                        )
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(red)
                )
            }
        }
    }
}
