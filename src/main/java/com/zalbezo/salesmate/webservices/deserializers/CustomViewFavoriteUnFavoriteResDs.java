/*
 * Handles the reply to marking a custom view as favorite or removing that mark: a
 * CustomViewFavoriteUnFavoriteRes is filled by decodeResult only and returned, so no payload is
 * parsed and the object carries only what that call records.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CustomViewFavoriteUnFavoriteRes;

import java.lang.reflect.Type;

public class CustomViewFavoriteUnFavoriteResDs implements JsonDeserializer<CustomViewFavoriteUnFavoriteRes> {

  @Override
  public CustomViewFavoriteUnFavoriteRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    CustomViewFavoriteUnFavoriteRes favoriteUnFavoriteRes = new CustomViewFavoriteUnFavoriteRes();
    favoriteUnFavoriteRes.decodeResult(json);

    return favoriteUnFavoriteRes;
  }
}
