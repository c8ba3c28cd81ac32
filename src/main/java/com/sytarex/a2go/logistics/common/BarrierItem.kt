/*
 * Draws one barrier row: the barrier's name on the left and, on the right, exactly one of three
 * states: a spinner, an "opening" label, or an open button. The composable holds no state of its
 * own. A click only hands the barrier to the caller, which must then set isLoading or isOpening to
 * change what is shown. The two previews render the idle and opening states.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACBarrier

@Composable
fun BarrierItem(
    modifier: Modifier = Modifier,
    barrier: ACBarrier,
    isLoading: Boolean,
    isOpening: Boolean,
    onOpenBarrierClick: (ACBarrier) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null name shows as empty text. The label takes 60% of the row's available width.
        Text(
            text = barrier.name ?: "",
            modifier = Modifier.fillMaxWidth(fraction = 0.6f)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // This row fills the width left after the name and spacer, so the End arrangement pushes
        // the action to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isLoading is checked first, so when both flags are true the spinner is shown and the
            // opening label is not.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp)
                )
            } else if (isOpening) {
                // The minimum height of 42dp keeps the label row at least that tall.
                Row(
                    modifier = Modifier.defaultMinSize(minHeight = 42.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.logistics_all_barriers_viewholder_opening),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else {
                // The button passes back the same barrier it was given and stays visible until the
                // caller sets either flag.
                Button(
                    onClick = {
                        onOpenBarrierClick(barrier)
                    },
                    modifier = Modifier.defaultMinSize(minWidth = 80.dp),
                    shape = MaterialTheme.shapes.small,
                ) {
                    Text(text = stringResource(R.string.logistics_all_barriers_viewholder_open))
                }
            }
            // This trailing spacer keeps a 16dp gap from the right edge in all three states.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Idle state, which shows the open button.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun PreviewBarrierItem() {
    CarSharingTheme {
        BarrierItem(
            barrier = ACBarrier(id = "1", name = "Imię Nazwisko"),
            isLoading = false,
            isOpening = false,
            onOpenBarrierClick = {},
        )
    }
}

/**
 * Opening state, which shows the label in place of the button.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun PreviewBarrierOpeningItem() {
    CarSharingTheme {
        BarrierItem(
            barrier = ACBarrier(id = "1", name = "Imię Nazwisko"),
            isLoading = false,
            isOpening = true,
            onOpenBarrierClick = {},
        )
    }
}
