/*
 * Parses an agenda response into MyAgendaRes. decodeResult reads the envelope, and only on success
 * is the getData payload parsed as a list of MyAgenda through the shared ApiGson Gson. Whatever
 * adapter that instance holds for MyAgenda decides each entry's contents.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.MyAgenda;
import com.zalbezo.salesmate.webservices.reqres.MyAgendaRes;

import java.lang.reflect.Type;
import java.util.List;

public class MyAgendaResDs implements JsonDeserializer<MyAgendaRes> {
    @Override
    public MyAgendaRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MyAgendaRes myAgendaRes = new MyAgendaRes();
        myAgendaRes.decodeResult(json);

        if (myAgendaRes.getResult().isSuccess()) {
            JsonArray jsonArray = myAgendaRes.getData(json).getAsJsonArray();
            // The TypeToken subclass preserves List<MyAgenda> past erasure; an empty array yields
            // an empty list.
            Type listType = new TypeToken<List<MyAgenda>>() {}.getType();
            List<MyAgenda> list = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
            myAgendaRes.setAgendaList(list);
        }

        return myAgendaRes;
    }
}
