/*
 * Shared ACCarNavType instance that uses the default Serializable serializer for route strings.
 */
package com.ramcosta.composedestinations.generated.navtype

import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer

public val aCCarNavType: ACCarNavType = ACCarNavType(DefaultSerializableNavTypeSerializer())
