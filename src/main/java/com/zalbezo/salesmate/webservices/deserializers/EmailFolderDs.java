/*
 * Builds an EmailFolder from one JSON object by copying each known key to the matching setter.
 * Keys that JsonUtil.hasProperty does not report are skipped, so they leave the model's defaults
 * in place. Numbers and booleans are read with Gson's getAs* accessors, and the visibility flag
 * accepts either a number or a boolean.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailFolderType;

import java.lang.reflect.Type;

public class EmailFolderDs implements JsonDeserializer<EmailFolder> {
    @Override
    public EmailFolder deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailFolder emailtag = new EmailFolder();
        final JsonObject jObj = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jObj, "id")) {
            emailtag.setId(jObj.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "name")) {
            emailtag.setName(jObj.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "type")) {
            // The raw string is mapped to an EmailFolderType through findEnumFromValue; what an
            // unmatched string yields depends on that method.
            emailtag.setType(EmailFolderType.findEnumFromValue(jObj.get("type").getAsString()));
        }
        if (JsonUtil.hasProperty(jObj, "owner")) {
            emailtag.setOwner(jObj.get("owner").getAsInt());
        }
        if (JsonUtil.hasProperty(jObj, "displayOrder")) {
            emailtag.setDisplayOrder(jObj.get("displayOrder").getAsInt());
        }
        if (JsonUtil.hasProperty(jObj, "syncedAccountId")) {
            emailtag.setSyncedAccountId(jObj.get("syncedAccountId").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "syncedFolderId")) {
            emailtag.setSyncedFolderId(jObj.get("syncedFolderId").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "displayToUser")) {
            boolean val;
            // the flag may arrive as 0/1 or as a boolean
            try {
                // A numeric value counts as visible only when it equals exactly 1, so both 0 and 2
                // give false. A JSON true makes getAsInt throw a NumberFormatException, which
                // falls through to getAsBoolean in the catch.
                val = jObj.get("displayToUser").getAsInt() == 1 ? true : false;
            }catch (Exception e){
                val = jObj.get("displayToUser").getAsBoolean();
            }
            emailtag.setDisplayToUser(val);
        }
        if (JsonUtil.hasProperty(jObj, "owner")) {
            emailtag.setOwner(jObj.get("owner").getAsInt());
        }
        if (JsonUtil.hasProperty(jObj, "unreadEmailCount")) {
            emailtag.setUnreadEmailCount(jObj.get("unreadEmailCount").getAsInt());
        }
        return emailtag;
    }
}
