/*
 * Draws a sheet-style grab handle: a small light-gray rounded bar centered at the top of a
 * full-width column. Below it, an optional row can hold a close icon button at the start and a
 * centered title. The row is only built when a title or a close callback is supplied, so callers
 * that pass neither get just the bar. Two previews render it inside the app theme, one with both
 * extras and one with none.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.shapes

/**
 * The caller's modifier is applied before the column's own top padding, so a background passed in
 * also covers the padded area above the bar.
 */
@Composable
fun HandleBar(
    modifier: Modifier = Modifier,
    text: String? = null,
    closeButtonClicked: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bar is clipped to the theme's large shape before it is filled, so the gray fill
        // takes the rounded outline.
        Box(
            modifier = Modifier
                .size(width = 42.dp, height = 4.dp)
                .clip(shapes.large)
                .background(Color.LightGray)
        )

        // Skipping the layout when both are null keeps the handle-only variant at bar height plus
        // top padding.
        if (text != null || closeButtonClicked != null) {
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth()
            ) {
                val (iconButton, title) = createRefs()

                if (closeButtonClicked != null) {
                    // The button is linked only at the start edge, so with no vertical constraint
                    // it sits at the top-left of the row.
                    IconButton(
                        modifier = Modifier.constrainAs(iconButton) {
                            start.linkTo(parent.start)
                        },
                        onClick = closeButtonClicked,
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Cancel,
                            contentDescription = stringResource(id = R.string.cancel),
                        )
                    }
                }

                if (text != null) {
                    // Linking the title to all four parent edges centers it over the full width,
                    // whether or not the button is shown.
                    Text(
                        text = text,
                        modifier = Modifier.constrainAs(title) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                        style = MaterialTheme.typography.subtitle1
                    )
                }
            }
        }
    }
}

/**
 * With showBackground off, only the white rounded background from the modifier frames the title
 * and close button.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewHandleBar() {
    CarSharingTheme {
        HandleBar(
            modifier = Modifier.background(shape = RoundedCornerShape(16.dp), color = Color.White),
            text = stringResource(id = R.string.add_method),
            closeButtonClicked = {}
        )
    }
}

/**
 * Passes neither a title nor a callback, so only the bar is shown.
 */
@Preview
@Composable
private fun PreviewHandleOnly() {
    CarSharingTheme {
        HandleBar(
            modifier = Modifier.background(shape = RoundedCornerShape(16.dp), color = Color.White),
        )
    }
}
