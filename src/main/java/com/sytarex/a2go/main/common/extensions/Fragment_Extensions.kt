package com.sytarex.a2go.main.common.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.main.features.ACBaseActivity

val Fragment.supportActionBar get() = (activity as? AppCompatActivity)?.supportActionBar

/**
 * Null when detached or when the activity is another type.
 */
val Fragment.baseActivity get() = (activity as? ACBaseActivity?)

// The same values in function form; the JVM names keep them apart from the property getters.
@JvmName("supportActionBarOf") fun Fragment.getSupportActionBar() = supportActionBar

@JvmName("baseActivityOf") fun Fragment.getBaseActivity() = baseActivity
