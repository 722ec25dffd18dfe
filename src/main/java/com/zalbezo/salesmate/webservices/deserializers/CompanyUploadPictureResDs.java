/*
 * Reads an upload-picture response into a CompanyUploadPictureRes, keeping only the "photo" value
 * from the "Data" object as the picture URL, after the result block is decoded.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CompanyUploadPictureRes;

import java.lang.reflect.Type;

public class CompanyUploadPictureResDs implements JsonDeserializer<CompanyUploadPictureRes> {

    @Override
    public CompanyUploadPictureRes deserialize(JsonElement json, Type typeOfT,
                                               JsonDeserializationContext context) throws JsonParseException {
        JsonObject jObject = json.getAsJsonObject();
        CompanyUploadPictureRes companyUploadPictureRes = new CompanyUploadPictureRes();
        companyUploadPictureRes.decodeResult(json);
        if (JsonUtil.hasProperty(jObject, "Data")) {
            // Data must be a JSON object here; any other shape makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject data = companyUploadPictureRes.getData(jObject).getAsJsonObject();
            // With no "photo" key, or no "Data" at all, the URL stays unset; the result status is
            // not checked before reading.
            if (JsonUtil.hasProperty(data, "photo")) {
                companyUploadPictureRes.setUrl(data.get("photo").getAsString());
            }
        }
        return companyUploadPictureRes;
    }
}
