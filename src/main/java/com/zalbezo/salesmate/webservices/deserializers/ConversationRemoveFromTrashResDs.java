/*
 * Decodes the reply to restoring a conversation from trash into a ConversationRemoveFromTrashRes;
 * only decodeResult is applied to the body, so no payload is parsed and the object holds only what
 * decodeResult records on it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveFromTrashRes;

import java.lang.reflect.Type;

public class ConversationRemoveFromTrashResDs implements JsonDeserializer<ConversationRemoveFromTrashRes> {

  @Override
  public ConversationRemoveFromTrashRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationRemoveFromTrashRes res = new ConversationRemoveFromTrashRes();
    res.decodeResult(json);
    return res;
  }
}
