/*
 * Sealed marker for destinations that take no navigation arguments, typed on Unit.
 */
package com.sytarex.a2go.logistics.features.destinations

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

sealed interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec
