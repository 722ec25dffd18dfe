/*
 * Gson deserializer that turns an account-selection response into an AccountSelectionRes. The
 * envelope result is decoded first. If a "Data" object is present, its optional "code" and "email"
 * strings and its "links" array are then copied onto the response. Unlike most of its sibling
 * deserializers, it reads "Data" without checking whether the decoded result reports success.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AccountSelection;
import com.zalbezo.salesmate.webservices.reqres.AccountSelectionRes;

import java.lang.reflect.Type;
import java.util.List;

public class AccountSelectionResDs implements JsonDeserializer<AccountSelectionRes> {

    @Override
    public AccountSelectionRes deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {

        AccountSelectionRes baseRes = new AccountSelectionRes();
        baseRes.decodeResult(json);
        List<AccountSelection> accountSelectionList;
        // Without a "Data" member the response carries only the decoded result, and code, email
        // and the selection list stay unset.
        if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonObject accountSelectionObj = baseRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(accountSelectionObj, "code"))
                baseRes.setCode(accountSelectionObj.get("code").getAsString());
            if (JsonUtil.hasProperty(accountSelectionObj, "email"))
                baseRes.setEmail(accountSelectionObj.get("email").getAsString());
            if (JsonUtil.hasProperty(accountSelectionObj, "links")) {
                JsonArray list = accountSelectionObj.get("links").getAsJsonArray();
                // The anonymous TypeToken subclass captures the generic List<AccountSelection>
                // type so the shared Gson instance knows the element type. Each link is then
                // mapped by whatever adapter that instance uses for AccountSelection.
                Type accountSelectionListType = new TypeToken<List<AccountSelection>>() {
                }.getType();
                accountSelectionList = ApiGson.getInstance().getGson().fromJson(list, accountSelectionListType);
                baseRes.setAccountSelections(accountSelectionList);
            }
        }
        return baseRes;
    }

}
