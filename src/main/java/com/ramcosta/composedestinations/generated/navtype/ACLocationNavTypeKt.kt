package com.ramcosta.composedestinations.generated.navtype

import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer

/**
 * The single shared ACLocationNavType, built with the default Serializable route serializer, is
 * the instance the location args' toSavedStateHandle writes through.
 */
public val aCLocationNavType: ACLocationNavType =
    ACLocationNavType(DefaultSerializableNavTypeSerializer())
