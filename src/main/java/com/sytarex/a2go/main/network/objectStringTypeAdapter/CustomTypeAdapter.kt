package com.sytarex.a2go.main.network.objectStringTypeAdapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writing is unchanged. Only reading tolerates a string where the delegate expects an object.
 */
@Suppress("UNCHECKED_CAST")
class CustomTypeAdapter<T>(
    private var defaultAdapter: TypeAdapter<T>
) :
    TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        defaultAdapter.write(out, value)
    }

    // A value sent as a string instead of an object is skipped and read as null.
    override fun read(jsonReader: JsonReader): T? {
        return if (jsonReader.peek() == JsonToken.STRING) {
            // Consumes the string so the reader moves to the next token. Without this the stream
            // would be left misaligned.
            jsonReader.skipValue()
            null
        } else {
            defaultAdapter.read(jsonReader)
        }
    }
}
