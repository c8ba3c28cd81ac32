/*
 * Shared Compose building blocks: a text that shrinks its font until it fits, a centered loading
 * indicator with an optional caption, and two centered error layouts, each with a message and one
 * outlined button. Every screen applies the caller's modifier to its Column, and the error screens
 * pass button clicks straight to a caller-supplied lambda. No state is shared between these
 * functions.
 */
package com.sytarex.a2go.main.common.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.LoadingIndicator

/**
 * The fontSize default is read from style, so passing a different style also changes the starting
 * size unless fontSize is given explicitly.
 */
@Composable
fun AutoSizeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onBackground,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
    fontSize: TextUnit = style.fontSize,
    maxLines: Int = 1
) {
    // The size is remembered without keys, so a later change to fontSize or text does not reset
    // it. The size can only shrink, never grow back.
    var textSize by remember { mutableStateOf(fontSize) }

    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSize,
        fontStyle = style.fontStyle,
        fontWeight = style.fontWeight,
        fontFamily = style.fontFamily,
        textAlign = textAlign,
        lineHeight = style.lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            // Shrink the font while the last line is still cut off
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Each shrink writes state, which triggers a new layout and another onTextLayout
                // call, repeating until the last line fits. For example, 16sp becomes 14.4sp, then
                // 12.96sp.
                textSize *= 0.9f
            }
        }
    )
}

@Composable
fun LoadingScreen(
    modifier: Modifier = Modifier,
    text: String? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {

        LoadingIndicator()

        // Null hides the caption, but an empty string still adds a padded, empty Text.
        if (text != null) {
            Text(
                text = text,
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}

/**
 * The default message and button label come from string resources, so they follow the device
 * language; the retry action has no default.
 */
@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    message: String = stringResource(R.string.logistics_error_something_went_wrong),
    buttonText: String = stringResource(R.string.logistics_error_try_again),
    onClickRetry: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {

        Text(
            text = message,
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

        // The retry action runs only through the caller's lambda; this screen keeps no state of
        // its own to reset.
        OutlinedButton(
            onClick = onClickRetry,
            shape = MaterialTheme.shapes.small
        ) {
            Text(text = buttonText)
        }
    }
}

/**
 * Same layout as ErrorScreen, differing only in the default button label and the callback name, so
 * a visual change to one needs the same change in the other.
 */
@Composable
fun ErrorGoBackScreen(
    modifier: Modifier = Modifier,
    message: String = stringResource(R.string.logistics_error_something_went_wrong),
    buttonText: String = stringResource(R.string.general_error_go_back),
    onBackClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {

        Text(
            text = message,
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

        OutlinedButton(
            onClick = onBackClick,
            shape = MaterialTheme.shapes.small
        ) {
            Text(text = buttonText)
        }
    }
}
