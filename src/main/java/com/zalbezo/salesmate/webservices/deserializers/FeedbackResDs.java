/*
 * Deserializes a FeedbackRes by decoding only its result envelope; no payload data is read.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.FeedbackRes;

import java.lang.reflect.Type;

public class FeedbackResDs implements JsonDeserializer<FeedbackRes> {

    @Override
    public FeedbackRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        FeedbackRes feedbackRes = new FeedbackRes();
        // The response object decodes the envelope itself; nothing beyond that decoding is set
        // here.
        feedbackRes.decodeResult(json);
        return feedbackRes;
    }

}
