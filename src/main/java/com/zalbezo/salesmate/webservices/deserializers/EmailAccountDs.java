/*
 * Converts one JSON email-account object into an EmailAccount, copying each of its six keys only
 * when JsonUtil.hasProperty reports it; absent keys leave the model's own defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailAccount;
import com.zalbezo.salesmate.webservices.models.EmailAccountType;

import java.lang.reflect.Type;

public class EmailAccountDs implements JsonDeserializer<EmailAccount> {

    @Override
    public EmailAccount deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        EmailAccount emailAccount = new EmailAccount();
        JsonObject jsonObj = json.getAsJsonObject();

        // id
        if (JsonUtil.hasProperty(jsonObj, "id")) {
            emailAccount.setId(jsonObj.get("id").getAsString());
        }

        // type
        if (JsonUtil.hasProperty(jsonObj, "type")) {
            // The type string is mapped through EmailAccountType.findEnumFromValue, so the stored
            // value is whatever that lookup returns for the text.
            emailAccount.setType(EmailAccountType.findEnumFromValue(jsonObj
                    .get("type").getAsString()));
        }

        // name
        if (JsonUtil.hasProperty(jsonObj, "name")) {
            emailAccount.setName(jsonObj.get("name").getAsString());
        }

        // email
        if (JsonUtil.hasProperty(jsonObj, "email")) {
            emailAccount.setEmail(jsonObj.get("email").getAsString());
        }

        // hasError: sent either as a number or as a boolean
        if (JsonUtil.hasProperty(jsonObj, "hasError")) {
            boolean hasError = false;
            try {
                // getAsInt handles numbers and numeric strings: 0 gives false and any other number
                // gives true. A boolean primitive makes getAsInt throw a NumberFormatException,
                // and the catch then reads it with getAsBoolean, so true stays true.
                hasError = jsonObj.get("hasError").getAsInt() != 0;
            } catch (Exception e) {
                hasError = jsonObj.get("hasError").getAsBoolean();
            }
            emailAccount.setHasError(hasError);
        }

        // error
        if (JsonUtil.hasProperty(jsonObj, "error")) {
            emailAccount.setError(jsonObj.get("error").getAsString());
        }

        return emailAccount;
    }
}
