/*
 * Sealed root type for every screen destination; Destination erases its argument type.
 */
package com.sytarex.a2go.logistics.features.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

typealias Destination = TypedDestination<*>

sealed interface TypedDestination<T> : DestinationSpec<T>
