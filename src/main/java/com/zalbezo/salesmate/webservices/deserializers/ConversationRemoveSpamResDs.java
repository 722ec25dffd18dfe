/*
 * Wraps the remove-spam reply for a conversation in a ConversationRemoveSpamRes filled solely by
 * decodeResult; no payload data is read, so the response holds only what decodeResult records on
 * it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveSpamRes;

import java.lang.reflect.Type;

public class ConversationRemoveSpamResDs implements JsonDeserializer<ConversationRemoveSpamRes> {

  @Override
  public ConversationRemoveSpamRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationRemoveSpamRes res = new ConversationRemoveSpamRes();
    res.decodeResult(json);
    return res;
  }
}
