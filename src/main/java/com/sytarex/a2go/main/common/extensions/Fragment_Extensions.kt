package com.sytarex.a2go.main.common.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.main.features.ACBaseActivity

val Fragment.supportActionBar get() = (activity as? AppCompatActivity)?.supportActionBar

/**
 * Null when detached or when the activity is another type.
 */
val Fragment.baseActivity get() = (activity as? ACBaseActivity?)
