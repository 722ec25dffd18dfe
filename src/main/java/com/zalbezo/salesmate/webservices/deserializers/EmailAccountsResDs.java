/*
 * Decodes the email-accounts response: the response object reads its own result status first. On
 * success, the element returned by getData must be an array, which the shared Gson turns into a
 * list of EmailAccount; on a failed status the list is left unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailAccount;
import com.zalbezo.salesmate.webservices.reqres.EmailAccountsRes;

import java.lang.reflect.Type;
import java.util.List;

public class EmailAccountsResDs implements JsonDeserializer<EmailAccountsRes> {

    @Override
    public EmailAccountsRes deserialize(final JsonElement json, final Type typeOfT,
                                        final JsonDeserializationContext context) throws JsonParseException {
        EmailAccountsRes accountsRes = new EmailAccountsRes();
        accountsRes.decodeResult(json);
        if (accountsRes.getResult().isSuccess()) {
            JsonElement dataItem = accountsRes.getData(json);
            JsonArray dataArray = dataItem.getAsJsonArray();

            // The anonymous TypeToken subclass keeps the generic List<EmailAccount> type at
            // runtime, which Gson needs to know the element type of the list.
            Type listType = new TypeToken<List<EmailAccount>>() {
            }.getType();
            List<EmailAccount> list = ApiGson.getInstance().getGson()
                    .fromJson(dataArray, listType);
            accountsRes.setEmailAccounts(list);

        }
        return accountsRes;
    }

}
