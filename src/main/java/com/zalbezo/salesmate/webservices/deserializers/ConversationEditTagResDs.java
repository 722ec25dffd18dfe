/*
 * Produces a ConversationEditTagRes for an edit-tag reply by creating the response and letting
 * decodeResult read the body; nothing else is parsed, so callers get only what decodeResult
 * stores.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationEditTagRes;

import java.lang.reflect.Type;

public class ConversationEditTagResDs implements JsonDeserializer<ConversationEditTagRes> {

  @Override
  public ConversationEditTagRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationEditTagRes res = new ConversationEditTagRes();
    res.decodeResult(json);
    return res;
  }
}
