/*
 * Turns a sequence list reply into a SequenceRes. After the result is decoded, the shared Gson
 * parses a successful reply's payload from getData, as an array, into Sequence objects. A failed
 * reply leaves the list unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.reqres.SequenceRes;

import java.lang.reflect.Type;
import java.util.List;

public class SequenceResDs implements JsonDeserializer<SequenceRes> {

    @Override
    public SequenceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SequenceRes sequenceRes=new SequenceRes();
        sequenceRes.decodeResult(json);
        if (sequenceRes.getResult().isSuccess()){
            // getAsJsonArray throws IllegalStateException if the payload of a successful reply is
            // not an array.
            JsonArray data=sequenceRes.getData(json).getAsJsonArray();
            // The TypeToken subclass carries the generic element type, so each array item becomes
            // a Sequence.
            Type sequenceListType=new TypeToken<List<Sequence>>(){}.getType();
            List<Sequence> sequenceList=ApiGson.getInstance().getGson().fromJson(data,sequenceListType);
            sequenceRes.setSequences(sequenceList);
        }
        return sequenceRes;
    }
}
