/*
 * Holds seven reusable composable lambdas for the logistics top bar. They cover the title text,
 * the play and pause icons, and the uppercase start and stop job labels. Two of them hand off to
 * other top bar composables. The label lambdas have RowScope receivers, so they fit only slots
 * that take row content.
 */
package com.sytarex.a2go.logistics.features.main.topBar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R

object `ComposableSingletons$LogisticsTopBarKt` {
    internal val `lambda-1`: @Composable() (() -> Unit) = @Composable() {
        Text(text = stringResource(id = R.string.logistics_title))
    }
    internal val `lambda-2`: @Composable() (() -> Unit) = @Composable() {
        LogisticsTopBarLambda2()
    }
    internal val `lambda-3`: @Composable() (() -> Unit) = @Composable() {
        Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "Resume")
    }
    internal val `lambda-4`: @Composable() (RowScope.() -> Unit) = @Composable() {
        // Kotlin's uppercase() uses the invariant root locale, so the label's casing does not
        // follow the device language's own case rules.
        Text(text = stringResource(id = R.string.logistics_start_job).uppercase())
    }
    internal val `lambda-5`: @Composable() (RowScope.() -> Unit) = @Composable() {
        Text(text = stringResource(id = R.string.logistics_stop_job).uppercase())
    }
    internal val `lambda-6`: @Composable() (() -> Unit) = @Composable() {
        Icon(imageVector = Icons.Default.Pause, contentDescription = "pause")
    }
    internal val `lambda-7`: @Composable() (() -> Unit) = @Composable() {
        LogisticsTopBarContent()
    }
}
