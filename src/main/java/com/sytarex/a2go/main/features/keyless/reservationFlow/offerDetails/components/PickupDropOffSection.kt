/*
 * Shows a pickup and a drop-off summary side by side with a vertical line graphic. A
 * ConstraintLayout stacks two label-and-content pairs to the right of the line, and the drop-off
 * pair is chained below the pickup content. LocationTimeContent fills each content slot with the
 * location name, the address and the formatted date and time. The preview wraps the section in the
 * app theme with dummy data.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACLocation
import org.joda.time.LocalDateTime
import unnamed.VerticalLineWithCircles

@Composable
fun PickupDropOffSection(
    pickUpLocation: ACLocation,
    pickUpDateTime: LocalDateTime,
    dropOffLocation: ACLocation,
    dropOffDateTime: LocalDateTime,
    modifier: Modifier = Modifier
) {
    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        // The references are used only for cross-linking inside this layout, so the order of the
        // destructured names only matters for which composable each one is attached to.
        val (verticalLine, pickUpLabel, pickUpContent, dropOffLabel, dropOffContent) = createRefs()

        VerticalLineWithCircles(
            modifier = Modifier.constrainAs(verticalLine) {
                start.linkTo(parent.start)
                top.linkTo(pickUpLabel.top)
                // The line runs from the top of the pickup label to 4dp below the bottom of the
                // drop-off label. Because the drop-off label moves with the pickup content, the
                // line grows whenever that content gets taller.
                bottom.linkTo(dropOffLabel.bottom, margin = 4.dp)
                height = Dimension.fillToConstraints
            }
        )

        Text(
            text = stringResource(R.string.keyless_search_pick_up),
            modifier = Modifier.constrainAs(pickUpLabel) {
                // Both labels link to the line's end with the same 8dp margin, so they share one
                // left edge, and each content block then aligns to its label's start.
                start.linkTo(verticalLine.end, margin = 8.dp)
                top.linkTo(parent.top)
            },
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f),
            fontSize = 14.sp,
            style = MaterialTheme.typography.bodyMedium
        )

        LocationTimeContent(
            location = pickUpLocation,
            time = pickUpDateTime,
            modifier = Modifier.constrainAs(pickUpContent) {
                start.linkTo(pickUpLabel.start)
                top.linkTo(pickUpLabel.bottom, margin = 4.dp)
                end.linkTo(parent.end, margin = 24.dp)
                // Linking the end to the parent with fillToConstraints caps the width at the
                // parent's edge minus 24dp. This lets the single-line address ellipsize instead of
                // running past the edge.
                width = Dimension.fillToConstraints
            }
        )

        Text(
            text = stringResource(R.string.keyless_search_drop_off),
            modifier = Modifier.constrainAs(dropOffLabel) {
                start.linkTo(verticalLine.end, margin = 8.dp)
                // The 16dp gap is measured from the pickup content's bottom, not from a fixed
                // offset, so a longer pickup name pushes the whole drop-off block down.
                top.linkTo(pickUpContent.bottom, margin = 16.dp)
            },
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f),
            fontSize = 14.sp,
            style = MaterialTheme.typography.bodyMedium
        )

        LocationTimeContent(
            location = dropOffLocation,
            time = dropOffDateTime,
            modifier = Modifier.constrainAs(dropOffContent) {
                start.linkTo(dropOffLabel.start)
                top.linkTo(dropOffLabel.bottom, margin = 4.dp)
                end.linkTo(parent.end, margin = 24.dp)
                width = Dimension.fillToConstraints
            }
        )
    }
}

@Composable
private fun LocationTimeContent(
    location: ACLocation,
    time: LocalDateTime,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = location.name ?: "",
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
            fontSize = 18.sp
        )
        Text(
            text = location.address?.address ?: "",
            style = MaterialTheme.typography.bodyMedium,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = time.toString("EEEE, d. MMMM 'at' HH:mm"),
            style = MaterialTheme.typography.bodyMedium,
            fontSize = 16.sp
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun PickupDropOffSectionPreview() {
    CarSharingTheme {
        PickupDropOffSection(
            pickUpLocation = ACLocation.dummy,
            pickUpDateTime = LocalDateTime.now(),
            dropOffLocation = ACLocation.dummy,
            dropOffDateTime = LocalDateTime.now().plusDays(1),
        )
    }
}
