/*
 * Decodes the folder-list response, reading the shared result status first. Only on success with a
 * Data key is the payload array turned into EmailFolder objects. Those objects are then filtered
 * and sorted synchronously through an RxJava pipeline before being stored on the response, so
 * callers receive a list that is ready to show.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.reqres.EmailFoldersRes;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class EmailFoldersResDs implements JsonDeserializer<EmailFoldersRes> {
    @Override
    public EmailFoldersRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailFoldersRes response = new EmailFoldersRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonArray jArray = response.getData(json).getAsJsonArray();
            // The anonymous TypeToken keeps the generic List<EmailFolder> type at runtime, so Gson
            // builds typed elements rather than plain maps.
            Type type = new TypeToken<List<EmailFolder>>(){}.getType();
            // keep only visible folders, ordered by display order and then by name
            response.setFolderList(Observable.from((List<EmailFolder>) ApiGson.getInstance().getGson().fromJson(jArray, type))
                    .filter(new Func1<EmailFolder, Boolean>() {
                        @Override
                        public Boolean call(EmailFolder emailFolder) {
                            return emailFolder.isDisplayToUser();
                        }
                    }).toSortedList(new Func2<EmailFolder, EmailFolder, Integer>() {
                        @Override
                        public Integer call(EmailFolder lhs, EmailFolder rhs) {
                            // Equal display orders fall back to a case-insensitive name
                            // comparison. For example, (2, inbox), (1, Sent) and (1, archive) sort
                            // as archive, Sent, inbox. toBlocking().single() then hands back the
                            // one sorted list, which is empty when no folder passes the filter.
                            if (lhs.getDisplayOrder() == rhs.getDisplayOrder()) {
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            }
                            return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                        }
                    }).toBlocking().single());
        }
        return response;
    }
}
