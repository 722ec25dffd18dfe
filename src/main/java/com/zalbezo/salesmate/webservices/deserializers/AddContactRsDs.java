package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.AddContactRes;

import java.lang.reflect.Type;

/**
 * Reads the new contact's id and name, plus its company when present, only from successful
 * results.
 */
public class AddContactRsDs implements JsonDeserializer<AddContactRes> {

    @Override
    public AddContactRes deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {

        AddContactRes baseRes = new AddContactRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            if (JsonUtil.hasProperty(json.l(), "Data")) {
                JsonObject Obj = baseRes.getData(json).l();
                if (JsonUtil.hasProperty(Obj, "id"))
                    baseRes.setContactId(Obj.c("id").c());
                if (JsonUtil.hasProperty(Obj, "name"))
                    baseRes.setContactName(Obj.c("name").c());
                // Company id and name are flattened onto the response; without a company key both
                // stay unset, and each inner field is checked on its own.
                if (JsonUtil.hasProperty(Obj, "company")) {
                    JsonObject company = Obj.c("company").l();
                    if (JsonUtil.hasProperty(company, "id"))
                        baseRes.setCompanyId(company.c("id").c());
                    if (JsonUtil.hasProperty(company, "name"))
                        baseRes.setCompanyName(company.c("name").c());
                }
            }
        }
        return baseRes;
    }

}
