/*
 * Shows a full-screen Compose error when settings could not be loaded: a logo, a centered message
 * and a retry button on a dark blue background. The button is the screen's only action. It starts
 * the splash screen again and finishes this activity, so the retry runs from the splash screen and
 * this error screen does not remain behind it.
 */
package com.sytarex.a2go.main.features

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.splash.SplashActivity

/**
 * Shown when the app settings could not be loaded; lets the user retry
 * by navigating back to the splash screen.
 */
class ACSettingsErrorActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MaterialTheme {
                // Applies the background before the 64dp padding, so the color fills the whole
                // screen while the content is inset and anchored to the top-start corner.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = R.color.avant_dark_blue))
                        .padding(64.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Stacks the logo, message and button 16dp apart and centers each one
                    // horizontally within the column's own width.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null contentDescription makes accessibility services treat the logo as
                        // decorative and skip it.
                        Image(
                            painter = painterResource(id = R.drawable.plain_white_logo),
                            contentDescription = null
                        )
                        Text(
                            text = stringResource(id = R.string.splash_error_no_settings),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                        // Uses the theme's small shape and overrides only the container color with
                        // green; the other button colors keep their ButtonDefaults values.
                        Button(
                            onClick = {
                                retryByNavigationBackToSplash()
                            },
                            shape = MaterialTheme.shapes.small,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(id = R.color.avant_green)
                            )
                        ) {
                            Text(text = stringResource(id = R.string.splash_error_retry))
                        }
                    }
                }
            }
        }
    }

    private fun retryByNavigationBackToSplash() {
        // Starts a new splash activity instead of navigating back, and finish() then removes this
        // screen, so pressing back from the splash screen cannot return to the error.
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }
}
