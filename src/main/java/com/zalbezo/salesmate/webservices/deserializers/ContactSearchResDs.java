/*
 * Turns a contact search reply into a ContactSearchRes. The shared result is decoded first. Then
 * the object under "Data" supplies an optional "fields" array of Field and an optional "data"
 * array of Contact, each converted with the shared ApiGson Gson. A missing key leaves its list
 * unset instead of failing.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.Field;
import com.zalbezo.salesmate.webservices.reqres.ContactSearchRes;

import java.lang.reflect.Type;
import java.util.List;

public class ContactSearchResDs implements JsonDeserializer<ContactSearchRes> {

  @Override
  public ContactSearchRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    JsonObject jsonObject = json.getAsJsonObject();
    ContactSearchRes res = new ContactSearchRes();
    res.decodeResult(json);

    if (JsonUtil.hasProperty(jsonObject, "Data")) {
      // The working object is replaced by the payload from getData, so the two lookups below read
      // keys inside "Data", not at the top level. getAsJsonObject throws if that payload is not a
      // JSON object.
      jsonObject = res.getData(jsonObject).getAsJsonObject();

      if (JsonUtil.hasProperty(jsonObject, "fields")) {
        JsonArray fields = jsonObject.get("fields").getAsJsonArray();
        // The anonymous TypeToken keeps the Field element type, which erasure would otherwise
        // lose, so Gson builds Field objects instead of generic maps.
        Type searchFieldListType = new TypeToken<List<Field>>() {
        }.getType();

        List<Field> fieldList = ApiGson.getInstance().getGson().fromJson(fields, searchFieldListType);
        res.setFieldList(fieldList);
      }

      if (JsonUtil.hasProperty(jsonObject, "data")) {
        JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
        Type listType = new TypeToken<List<Contact>>() {
        }.getType();
        List<Contact> contacts = ApiGson.getInstance().getGson().fromJson(dataArray, listType);
        res.setDataList(contacts);
      }
    }
    return res;
  }
}
