/*
 * Supplies two small composables for the end-rental screen: a button label inside a row scope, and
 * a back-arrow icon.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.endRent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.LogisticsEndRentalButtonLabel() {
    // The localized string is uppercased after it is resolved, so translations need no capitals of
    // their own.
    Text(text = stringResource(com.sytarex.a2go.R.string.logistics_end_rental_button).uppercase())
}

@Composable
fun LogisticsEndRentalBackIcon(){
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
}
