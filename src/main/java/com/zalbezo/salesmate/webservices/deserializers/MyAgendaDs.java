/*
 * Turns a JSON object into a new MyAgenda without reading any of its keys, so every agenda built
 * here holds only the defaults a fresh MyAgenda starts with.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.MyAgenda;

import java.lang.reflect.Type;

public class MyAgendaDs implements JsonDeserializer<MyAgenda> {
    @Override
    public MyAgenda deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws if the element is not a JSON object
        json.getAsJsonObject();
        return new MyAgenda();
    }
}
