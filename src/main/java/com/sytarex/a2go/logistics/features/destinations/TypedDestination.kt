/*
 * Marks destination specs whose arguments are carried in a typed holder T.
 */
package com.sytarex.a2go.logistics.features.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

interface TypedDestination<T : Any> : DestinationSpec<T>
