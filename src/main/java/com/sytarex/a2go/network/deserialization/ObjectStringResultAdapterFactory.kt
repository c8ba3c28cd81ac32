/*
 * For the one configured class, gives Gson a CustomTypeAdapter around its delegate adapter, so a
 * JSON string in that place reads as null.
 */
package com.sytarex.a2go.network.deserialization

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class ObjectStringResultAdapterFactory<S>(private val genericType: Class<S>) : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null lets Gson try its other factories for this type.
        if (type.rawType != genericType) {
            return null
        }

        var delegateAdapter: TypeAdapter<S> = gson.getDelegateAdapter(this, type) as TypeAdapter<S>

        return CustomTypeAdapter(delegateAdapter) as TypeAdapter<T>
    }
}
