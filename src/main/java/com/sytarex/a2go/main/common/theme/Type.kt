package com.sytarex.a2go.main.common.theme

import androidx.compose.material3.Typography

/**
 * Material3's default text styles.
 */
val typography = Typography()
