/*
 * Renders a bottom sheet of location filters, with a Clear all and Apply button pair below them.
 * Each entry in the state list becomes a radio row for FullOnly or EmptyOnly, or a checkbox row
 * for WithChargers. The composables keep no selection state of their own. A tap only passes the
 * tapped filter to onFilterChange, so the caller must update the list and recompose before the new
 * selection shows. Clearing and applying are also only forwarded to the caller's callbacks.
 */
package com.sytarex.a2go.logistics.features.locations.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme

@Composable
fun LocationsFilterBottomSheet(
    filters: List<LogisticsLocationsFilterState>,
    modifier: Modifier = Modifier,
    onFilterChange: (LogisticsLocationsFilter) -> Unit = {},
    onDismiss: () -> Unit = {},
    onClearAll: () -> Unit = {},
    onApply: () -> Unit = {}
) {
    Column(modifier = modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth()) {
        Column(modifier = Modifier.padding(top = 8.dp).fillMaxWidth()) {
            // Rows appear in list order, and each row shows the isEnabled flag that the caller
            // supplies. A duplicated entry in the list gives a duplicated row, and an empty list
            // leaves only the buttons.
            filters.forEach {
                when (it.option) {
                    LogisticsLocationsFilter.FullOnly,
                    LogisticsLocationsFilter.EmptyOnly ->
                        RadioButtonItem(it.option, it.isEnabled, onFilterChange)
                    LogisticsLocationsFilter.WithChargers ->
                        CheckBoxItem(it.option, it.isEnabled, onFilterChange)
                }
            }
        }
        // The modifier is passed by name, and the two callbacks follow by position in the order
        // onClearAll, then onApply.
        BottomSheetMainButtons(modifier = Modifier.padding(top = 16.dp, bottom = 16.dp), onClearAll, onApply)
    }
}

@Composable
private fun BottomSheetMainButtons(
    modifier: Modifier = Modifier,
    onClearAll: () -> Unit = {},
    onApply: () -> Unit = {}
) {
    // Both buttons use fillToConstraints widths, so their sizes come from the constraints and the
    // chain rather than from their text.
    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        val (clearButton, applyButton) = createRefs()

        OutlinedButton(
            onClick = onClearAll,
            shape = MaterialTheme.shapes.small,
            modifier = Modifier
                .constrainAs(clearButton) {
                    start.linkTo(parent.start)
                    end.linkTo(applyButton.end)
                    width = Dimension.fillToConstraints
                }
                .padding(start = 8.dp, end = 16.dp)
        ) {
            Text(text = stringResource(R.string.logistics_clear_all))
        }

        Button(
            onClick = onApply,
            shape = MaterialTheme.shapes.small,
            modifier = Modifier
                .constrainAs(applyButton) {
                    start.linkTo(clearButton.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .padding(start = 16.dp)
        ) {
            Text(text = stringResource(R.string.logistics_apply))
        }
        // The Spread chain spreads the two referenced buttons horizontally across the parent, from
        // start to end.
        createHorizontalChain(clearButton, applyButton, chainStyle = ChainStyle.Spread)
    }
}

@Composable
private fun RadioButtonItem(
    filter: LogisticsLocationsFilter,
    selected: Boolean = false,
    onFilterChange: (LogisticsLocationsFilter) -> Unit = {}
) {
    Row(
        Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                onClick = { onFilterChange(filter) },
                role = Role.RadioButton
            )
            .padding(start = 8.dp, top = 8.dp, bottom = 8.dp, end = 12.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(id = filter.titleResource),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        // The weighted spacer takes up all the free width, which pushes the control to the far end
        // of the row.
        Spacer(Modifier.weight(1f))
        // Because onClick is null, the radio button does not take clicks itself. Taps on it fall
        // through to the row's selectable handler instead.
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.primary),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    }
}

@Composable
private fun CheckBoxItem(
    filter: LogisticsLocationsFilter,
    checked: Boolean = false,
    onFilterChange: (LogisticsLocationsFilter) -> Unit = {}
) {
    Row(
        Modifier
            .fillMaxWidth()
            .selectable(
                selected = checked,
                onClick = { onFilterChange(filter) },
                role = Role.Checkbox
            )
            .padding(start = 8.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(id = filter.titleResource),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        Spacer(Modifier.weight(1f))
        // The checkbox ignores the new checked value and reports only the filter. A tap on the box
        // or on the row therefore gives the same callback, and the caller decides how the value
        // toggles.
        Checkbox(
            checked = checked,
            onCheckedChange = { onFilterChange(filter) },
            colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    }
}

@Preview
@Composable
private fun PreviewLocationsFilterBottomSheet() {
    CarSharingTheme {
    }
}
