/*
 * Flattens a company detail response into a CompanyInfoRes. After decodeResult, the Data array of
 * a successful response is read, and only its first object is examined key by key. Deletion, image
 * and coordinate keys go to dedicated setters and skip the map through continue. Every other key
 * becomes a ValueField in a map that keeps server order.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.CompanyInfoRes;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompanyInfoResDs implements JsonDeserializer<CompanyInfoRes> {
    @Override
    public CompanyInfoRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        CompanyInfoRes companyInfoRes = new CompanyInfoRes();

        companyInfoRes.decodeResult(json);

        if (companyInfoRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray jsonArray = jsonObject.get("Data").getAsJsonArray();
                Map<String, ValueField> companyValueFieldMap = new LinkedHashMap<>();

                // jsonArray.get(0) requires at least one element; any further elements are
                // ignored.
                JsonObject object = jsonArray.get(0).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    String key = entry.getKey();

                    if (key.equals("isDeleted")) {
                        boolean isDeleted;
                        // A null isDeleted is stored as null rather than false, which keeps an
                        // unknown state apart from not deleted.
                        if (entry.getValue().isJsonNull()) {
                            companyInfoRes.setDeleted(null);
                            continue;
                        }

                        // isDeleted may come either as 0/1 or as a boolean
                        try {
                            // getAsInt throws on a boolean primitive, so true falls into the catch
                            // and is read by getAsBoolean; 1 gives true, while 0 or 2 give false.
                            isDeleted = (entry.getValue().getAsInt() == 1);
                        } catch (Exception ex) {
                            isDeleted = entry.getValue().getAsBoolean();

                        }

                        companyInfoRes.setDeleted(isDeleted);
                        continue;

                    } else if (key.equals("deletedAt")) {
                        companyInfoRes.setDeletedAt(entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
                        continue;
                    } else if (key.equals("imagePath")) {
                        // A null imagePath becomes an empty string and null coordinates become
                        // 0.0, whereas a null deletedAt stays null.
                        companyInfoRes.setImagePath(entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
                        continue;
                    } else if (key.equals("createdLatitude")) {
                        companyInfoRes.setCreatedLatitude(entry.getValue().isJsonNull() ? 0.0 : entry.getValue().getAsDouble());
                        continue;
                    } else if (key.equals("createdLongitude")) {
                        companyInfoRes.setCreatedLongitude(entry.getValue().isJsonNull() ? 0.0 : entry.getValue().getAsDouble());
                        continue;
                    } else if (key.equals("createdAddress")) {
                        // createdAddress is the one dedicated key also put into the map, so it
                        // appears there alongside the other form values.
                        companyValueFieldMap.put(key, ValueField.create(entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString()));
                        companyInfoRes.setCreatedAddress(entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
                        continue;
                    } else if (key.equals("latitude")) {
                        companyInfoRes.setLatitude(entry.getValue().isJsonNull() ? 0.0 : entry.getValue().getAsDouble());
                        continue;
                    } else if (key.equals("longitude")) {
                        companyInfoRes.setLongitude(entry.getValue().isJsonNull() ? 0.0 : entry.getValue().getAsDouble());
                        continue;
                    } else if (entry.getValue().isJsonObject()) {
                        companyValueFieldMap.put(key, ApiGson.getInstance().getGson().fromJson(entry.getValue(), ValueField.class));
                    } else if (entry.getValue().isJsonArray()) {
                        companyValueFieldMap.put(key, ValueField.create(entry.getValue().getAsJsonArray().toString()));
                    } else {
                        if (!entry.getValue().isJsonNull()) {
                            companyValueFieldMap.put(key, ValueField.create(entry.getValue().getAsString()));
                        } else {
                            companyValueFieldMap.put(key, ValueField.create(""));
                        }
                    }
                }
                companyInfoRes.setFormValueFieldMap(companyValueFieldMap);
            }

        }

        return companyInfoRes;
    }
}
