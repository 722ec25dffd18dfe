/*
 * Handles the reply to moving a conversation to trash: a fresh ConversationMoveToTrashRes is
 * filled by decodeResult alone and returned, with no payload fields read, so it exposes only what
 * that call records.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ConversationMoveToTrashRes;

import java.lang.reflect.Type;

public class ConversationMoveToTrashResDs implements JsonDeserializer<ConversationMoveToTrashRes> {

  @Override
  public ConversationMoveToTrashRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationMoveToTrashRes res = new ConversationMoveToTrashRes();
    res.decodeResult(json);
    return res;
  }
}
