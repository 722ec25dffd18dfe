/*
 * Reads the reply to a contact picture upload into a ContactUploadPictureRes. The result is
 * decoded, then the "photo" string inside the "Data" payload becomes the URL. Without either key
 * the URL is left unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ContactUploadPictureRes;

import java.lang.reflect.Type;

public class ContactUploadPictureResDs implements JsonDeserializer<ContactUploadPictureRes> {

  @Override
  public ContactUploadPictureRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    JsonObject jsonObject = json.getAsJsonObject();
    ContactUploadPictureRes contactUploadPicture = new ContactUploadPictureRes();
    contactUploadPicture.decodeResult(json);

    if (JsonUtil.hasProperty(jsonObject, "Data")) {
      // getData unwraps the payload, which must be a JSON object here; "photo" is looked up inside
      // it, not at the top level.
      jsonObject = contactUploadPicture.getData(jsonObject).getAsJsonObject();
      if (JsonUtil.hasProperty(jsonObject, "photo")) {
        contactUploadPicture.setUrl(jsonObject.get("photo").getAsString());
      }
    }
    return contactUploadPicture;
  }
}
