package com.sytarex.a2go.network.deserialization

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Every other case, writing included, goes to the wrapped Gson adapter.
 */
class CustomTypeAdapter<T>(private var defaultAdapter: com.google.gson.TypeAdapter<T>) : TypeAdapter<T>(){
    override fun write(out: JsonWriter, value: T) {
        defaultAdapter.write(out, value)
    }

    // A string where an object is expected is skipped and read as null
    override fun read(jsonReader: JsonReader): T?{
        if (jsonReader.peek() == JsonToken.STRING) {
            // Consume the string so the reader moves on to the next value and stays in step.
            jsonReader.skipValue()
            return null
        }
        return defaultAdapter.read(jsonReader)
    }
}
