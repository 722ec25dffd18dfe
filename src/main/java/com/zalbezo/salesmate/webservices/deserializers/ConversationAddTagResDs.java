/*
 * Turns the reply to adding a tag to a conversation into a ConversationAddTagRes by running only
 * decodeResult on the body; no payload is read, so the object holds only what decodeResult sets on
 * it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationAddTagRes;

import java.lang.reflect.Type;

public class ConversationAddTagResDs implements JsonDeserializer<ConversationAddTagRes> {

  @Override
  public ConversationAddTagRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationAddTagRes res = new ConversationAddTagRes();
    res.decodeResult(json);
    return res;
  }
}
