/*
 * Shared ACCar navigation type using the default Serializable route serializer.
 */
package com.sytarex.a2go.logistics.features.navtype

import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer

val aCCarNavType = ACCarNavType(DefaultSerializableNavTypeSerializer())
