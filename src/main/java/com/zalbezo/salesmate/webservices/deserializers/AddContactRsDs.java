/*
 * Pulls the new contact's id and name out of a successful add-contact response, along with the id
 * and name from its nested "company" object, and stores them in AddContactRes. Every member is
 * optional, and a missing one leaves its setter uncalled.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.AddContactRes;

import java.lang.reflect.Type;

public class AddContactRsDs implements JsonDeserializer<AddContactRes> {

    @Override
    public AddContactRes deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {

        AddContactRes baseRes = new AddContactRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                JsonObject Obj = baseRes.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(Obj, "id"))
                    baseRes.setContactId(Obj.get("id").getAsString());
                if (JsonUtil.hasProperty(Obj, "name"))
                    baseRes.setContactName(Obj.get("name").getAsString());
                // The company values come from the nested object, not from Data itself. For
                // example, Data {"id":"c1","company":{"id":"k9"}} yields contact id "c1" and
                // company id "k9", with both names left unset.
                if (JsonUtil.hasProperty(Obj, "company")) {
                    JsonObject company = Obj.get("company").getAsJsonObject();
                    if (JsonUtil.hasProperty(company, "id"))
                        baseRes.setCompanyId(company.get("id").getAsString());
                    if (JsonUtil.hasProperty(company, "name"))
                        baseRes.setCompanyName(company.get("name").getAsString());
                }
            }
        }
        return baseRes;
    }

}
