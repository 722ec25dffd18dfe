/*
 * Builds an SMTPConfig from one mail-account JSON object, copying each of thirteen optional keys
 * when present and leaving absent ones at the model's defaults. Text keys are read as strings, and
 * port is read as a long. The account type is looked up through
 * EmailAccountType.findEnumFromValue, while the two boolean flags go through
 * JsonUtil.getBooleanByFieldName instead of a direct getAsBoolean.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailAccountType;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;

import java.lang.reflect.Type;

public class SMTPConfigDs implements JsonDeserializer<SMTPConfig> {
    @Override
    public SMTPConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SMTPConfig smtpConfig = new SMTPConfig();
        // The input must be a JSON object; getAsJsonObject throws IllegalStateException otherwise.
        JsonObject jObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jObject, "id")) {
            smtpConfig.setId(jObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "type")) {
            // The type string is turned into an EmailAccountType, so the result depends on how
            // findEnumFromValue matches the text.
            smtpConfig.setType(EmailAccountType.findEnumFromValue(jObject.get("type").getAsString()));
        }

        if (JsonUtil.hasProperty(jObject, "host")) {
            smtpConfig.setHost(jObject.get("host").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "port")) {
            // getAsLong accepts a numeric value or a numeric string such as "587"; non-numeric
            // text throws NumberFormatException.
            smtpConfig.setPort(jObject.get("port").getAsLong());
        }

        if (JsonUtil.hasProperty(jObject, "secure")) {
            smtpConfig.setSecure(jObject.get("secure").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "username")) {
            smtpConfig.setUsername(jObject.get("username").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "fromEmail")) {
            smtpConfig.setFromEmail(jObject.get("fromEmail").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "fromName")) {
            smtpConfig.setFromName(jObject.get("fromName").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "hasError")) {
            // hasError and isDefault are read through JsonUtil.getBooleanByFieldName, unlike the
            // direct getter calls used for the other keys.
            smtpConfig.setHasError(JsonUtil.getBooleanByFieldName("hasError", jObject));
        }

        if (JsonUtil.hasProperty(jObject, "error")) {
            smtpConfig.setError(jObject.get("error").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "teamInboxId")) {
            smtpConfig.setTeamInboxId(jObject.get("teamInboxId").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "syncedAccountId")) {
            smtpConfig.setSyncedAccountId(jObject.get("syncedAccountId").getAsString());
        }

        if (JsonUtil.hasProperty(jObject, "isDefault")) {
            smtpConfig.setDefault(JsonUtil.getBooleanByFieldName("isDefault", jObject));
        }

        return smtpConfig;
    }
}
