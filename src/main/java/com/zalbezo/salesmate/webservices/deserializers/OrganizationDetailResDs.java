/*
 * On a successful response reads the payload object and copies only its "name" into an
 * OrganizationDetail attached to the response; all other payload keys are ignored.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.OrganizationDetail;
import com.zalbezo.salesmate.webservices.reqres.OrganizationDetailRes;

import java.lang.reflect.Type;

public class OrganizationDetailResDs implements JsonDeserializer<OrganizationDetailRes> {

    @Override
    public OrganizationDetailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        OrganizationDetailRes organizationDetailRes = new OrganizationDetailRes();
        organizationDetailRes.decodeResult(json);
        if (organizationDetailRes.getResult().isSuccess()) {
            // The payload must be a JSON object; an array or primitive makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject jsonObject = organizationDetailRes.getData(json).getAsJsonObject();

            OrganizationDetail organizationDetail = new OrganizationDetail();
            if (JsonUtil.hasProperty(jsonObject, "name")) {
                organizationDetail.setName(jsonObject.get("name").getAsString());
            }
            // The detail is attached even when "name" is absent, so a successful response carries
            // an OrganizationDetail that may have no name.
            organizationDetailRes.setOrganizationDetail(organizationDetail);
        }
        return organizationDetailRes;
    }

}
