/*
 * Creates a CreateTeamInboxTagRes for a create-tag reply, filled by decodeResult alone; the body's
 * payload, if any, is not read, so callers see only what decodeResult records on it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagRes;

import java.lang.reflect.Type;

public class CreateTeamInboxTagResDs implements JsonDeserializer<CreateTeamInboxTagRes> {

  @Override
  public CreateTeamInboxTagRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    CreateTeamInboxTagRes res = new CreateTeamInboxTagRes();
    res.decodeResult(json);
    return res;
  }
}
