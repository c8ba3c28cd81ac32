/*
 * Gson factory that handles only the class given to it and returns null for every other type, so
 * Gson moves on to its other factories.
 */
package com.sytarex.a2go.main.network.objectStringTypeAdapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class ObjectStringResultAdapterFactory<S>(private val genericType: Class<S>) :
    TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != genericType) {
            return null
        }

        // getDelegateAdapter skips this factory, so the wrapped adapter is Gson's next one and
        // creation does not recurse.
        val delegateAdapter: TypeAdapter<T> = gson.getDelegateAdapter(this, type)

        return CustomTypeAdapter(delegateAdapter)
    }
}
