/*
 * Maps one module JSON object to Module. It reads the identity and naming keys id,
 * displayNameSingular, displayNamePlural and name, a defaultAccess string, a sortOrder number and
 * five permission flags. Each key is optional and copied only when JsonUtil.hasProperty reports
 * it, so missing keys keep whatever the new Module starts with.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Module;

import java.lang.reflect.Type;

public class ModuleDs implements JsonDeserializer<Module> {
    @Override
    public Module deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Module module = new Module();
        // A non-object element makes getAsJsonObject throw IllegalStateException before any field
        // is set.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            module.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "displayNameSingular")) {
            module.setSingularName(jsonObject.get("displayNameSingular").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "displayNamePlural")) {
            module.setPluralName(jsonObject.get("displayNamePlural").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            module.setModuleName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "defaultAccess")) {
            module.setDefaultAccess(jsonObject.get("defaultAccess").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "sortOrder")) {
            // getAsInt accepts 3 or "3" and gives 3 for both; a non-numeric string throws
            // NumberFormatException.
            module.setSortOrder(jsonObject.get("sortOrder").getAsInt());
        }

        if (JsonUtil.hasProperty(jsonObject, "canAccessMenu")) {
            // The permission flags use getAsBoolean, which for a non-boolean primitive parses its
            // string form, so true or "true" give true and 1 gives false.
            module.setCanAccessMenu(jsonObject.get("canAccessMenu").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "canView")) {
            module.setCanView(jsonObject.get("canView").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "canAdd")) {
            module.setCanAdd(jsonObject.get("canAdd").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "canEdit")) {
            module.setCanEdit(jsonObject.get("canEdit").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "canDelete")) {
            module.setCanDelete(jsonObject.get("canDelete").getAsBoolean());
        }
        return module;
    }
}
