/*
 * Copies a tracking-log entry field by field onto a TrackLogDetail. It takes identity and tracking
 * key, the visitor's IP and location, device and browser with version, the event and clicked link,
 * related company and contact ids, a name and creation time. Every value is read with getAsString.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;

import java.lang.reflect.Type;

public class TrackLogDetailDs implements JsonDeserializer<TrackLogDetail> {
    @Override
    public TrackLogDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TrackLogDetail trackLogDetail = new TrackLogDetail();
        JsonObject jsonObject = json.getAsJsonObject();
        // Each key is optional and checked separately, so a partial payload gives a partly filled
        // object rather than an error.
        if (JsonUtil.hasProperty(jsonObject, "id"))
            trackLogDetail.setId(jsonObject.get("id").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "trackingKey"))
            trackLogDetail.setTrackingKey(jsonObject.get("trackingKey").getAsString());
        // IP and the location fields that follow (country, city, state, zip code) are kept as
        // given, with no validation.
        if (JsonUtil.hasProperty(jsonObject, "ip"))
            trackLogDetail.setIp(jsonObject.get("ip").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "country"))
            trackLogDetail.setCountry(jsonObject.get("country").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "city"))
            trackLogDetail.setCity(jsonObject.get("city").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "state"))
            trackLogDetail.setState(jsonObject.get("state").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "zipCode"))
            trackLogDetail.setZipCode(jsonObject.get("zipCode").getAsString());
        // Device, browser and version describe the client that produced the event.
        if (JsonUtil.hasProperty(jsonObject, "device"))
            trackLogDetail.setDevice(jsonObject.get("device").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "browser"))
            trackLogDetail.setBrowser(jsonObject.get("browser").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "version"))
            trackLogDetail.setVersion(jsonObject.get("version").getAsString());
        // The event name and the link fields are stored independently; a non-click event can leave
        // linkUrl and linkText unset.
        if (JsonUtil.hasProperty(jsonObject, "event"))
            trackLogDetail.setEvent(jsonObject.get("event").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "linkUrl"))
            trackLogDetail.setLinkUrl(jsonObject.get("linkUrl").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "linkText"))
            trackLogDetail.setLinkText(jsonObject.get("linkText").getAsString());
        // Company and contact ids are kept as strings so the entry can be tied back to those
        // records.
        if (JsonUtil.hasProperty(jsonObject, "companyId"))
            trackLogDetail.setCompanyId(jsonObject.get("companyId").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "contactId"))
            trackLogDetail.setContactId(jsonObject.get("contactId").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "name"))
            trackLogDetail.setName(jsonObject.get("name").getAsString());
        // createdAt is stored raw here, not parsed.
        if (JsonUtil.hasProperty(jsonObject, "createdAt"))
            trackLogDetail.setCreatedAt(jsonObject.get("createdAt").getAsString());

        return trackLogDetail;
    }
}
