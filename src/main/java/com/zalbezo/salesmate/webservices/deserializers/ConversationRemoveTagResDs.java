/*
 * Builds a ConversationRemoveTagRes from a remove-tag reply using decodeResult alone; the body's
 * payload is never examined, so the returned object exposes only what that single call records on
 * it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveTagRes;

import java.lang.reflect.Type;

public class ConversationRemoveTagResDs implements JsonDeserializer<ConversationRemoveTagRes> {

  @Override
  public ConversationRemoveTagRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationRemoveTagRes res = new ConversationRemoveTagRes();
    res.decodeResult(json);
    return res;
  }
}
