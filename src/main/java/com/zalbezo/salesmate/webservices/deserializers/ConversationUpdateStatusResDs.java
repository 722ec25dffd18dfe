/*
 * Maps the reply to a conversation status update onto a ConversationUpdateStatusRes by running
 * decodeResult only; any payload in the body is ignored, so the returned object carries just what
 * decodeResult records.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationUpdateStatusRes;

import java.lang.reflect.Type;

public class ConversationUpdateStatusResDs implements JsonDeserializer<ConversationUpdateStatusRes> {

  @Override
  public ConversationUpdateStatusRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationUpdateStatusRes res = new ConversationUpdateStatusRes();
    res.decodeResult(json);
    return res;
  }
}
