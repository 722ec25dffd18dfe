/*
 * Maps the reply to assigning a conversation onto a new ConversationAssignToRes; decodeResult is
 * the only step, so any payload in the body is skipped and the returned object holds only what
 * that call sets.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationAssignToRes;

import java.lang.reflect.Type;

public class ConversationAssignToResDs implements JsonDeserializer<ConversationAssignToRes> {

  @Override
  public ConversationAssignToRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationAssignToRes res = new ConversationAssignToRes();
    res.decodeResult(json);
    return res;
  }
}
