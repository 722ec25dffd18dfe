/*
 * Turns a send-email API reply into a SendEmailRes. The result status is decoded first, and only a
 * successful reply with a "Data" object goes further: that object is parsed twice by the shared
 * Gson instance, once into an EmailThread and once into an Email. A failed reply, or a success
 * without "Data", yields a response with only its result filled.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.reqres.SendEmailRes;

import java.lang.reflect.Type;

public class SendEmailResDs implements JsonDeserializer<SendEmailRes> {
    @Override
    public SendEmailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SendEmailRes sendEmailRes = new SendEmailRes();
        // This must run before getResult is read on the next line, because the success check
        // depends on what it decodes.
        sendEmailRes.decodeResult(json);
        if (sendEmailRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonObject object = jsonObject.get("Data").getAsJsonObject();
                // The same Data object feeds both models, and each one takes the fields it maps
                // from the one JSON text.
                EmailThread emailThread = ApiGson.getInstance().getGson().fromJson(object.toString(), EmailThread.class);
                Email email = ApiGson.getInstance().getGson().fromJson(object.toString(), Email.class);
                sendEmailRes.setEmailThread(emailThread);
                sendEmailRes.setEmail(email);
            }
        }
        return sendEmailRes;
    }
}
