/*
 * Turns an unread reply into a ConversationUnreadRes by calling decodeResult on the body and
 * returning it; no other field is parsed, so only what decodeResult records is available.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationUnreadRes;

import java.lang.reflect.Type;

public class ConversationUnreadResDs implements JsonDeserializer<ConversationUnreadRes> {

  @Override
  public ConversationUnreadRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationUnreadRes res = new ConversationUnreadRes();
    res.decodeResult(json);
    return res;
  }
}
