package com.sytarex.a2go.main.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R

/**
 * Placeholder content of ACMockChargingFragment: the charging feature has no screen yet.
 */
@Composable
fun MockChargingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.activity_background_light)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.mock_charging_title),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
