/*
 * Gson adapter for Boolean fields that may arrive as JSON booleans, numbers or strings, and are
 * written back as JSON booleans or null. Reading peeks at the next token and picks a branch from
 * its kind; arrays, objects and other tokens throw IllegalStateException.
 */
package com.telrario.petchatz.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntToBooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                // Any nonzero integer is true, so 2 gives true and 0 gives false.
                return in.nextInt() != 0;
            case STRING:
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or
                // "yes" give false.
                return Boolean.parseBoolean(in.nextString());
            default:
                throw new IllegalStateException(
                        "Expected BOOLEAN or NUMBER but was " + peek);
        }
    }
}
