/*
 * Turns a paged task search result into a TaskSearchByViewRes. After decodeResult reports success,
 * the page counts are read from the data object, and each entry of its data array is mapped by
 * hand onto a Task. Titles are HTML-unescaped, and the type name is resolved to an IconisedValue
 * through a map loaded once from AppPreferences. The nested contact, company, deal and owner
 * objects are flattened into id/name pairs or display strings, and tasks keep the order of the
 * array.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchByViewRes;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskSearchByViewResDs implements JsonDeserializer<TaskSearchByViewRes> {


    /**
     * Loaded on the first task that has a type, then reused for every later task and every later
     * response handled by this instance.
     */
    private Map<String, IconisedValue> iconisedValueHashMap = null;

    private FieldOption fieldOption = null;

    @Override
    public TaskSearchByViewRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TaskSearchByViewRes res = new TaskSearchByViewRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // The Data key is tested on the raw object, but the value itself is taken through
                // getData, which must return a JSON object here.
                JsonObject dataObject = res.getData(jsonObject).getAsJsonObject();
                if (JsonUtil.hasProperty(dataObject, "totalRows")) {
                    res.setTotalRows(dataObject.get("totalRows").getAsInt());
                }
                if (JsonUtil.hasProperty(dataObject, "totalRows")) {
                    res.setTotalRows(dataObject.get("totalRows").getAsInt());
                }
                if (JsonUtil.hasProperty(dataObject, "totalPages")) {
                    res.setTotalPages(dataObject.get("totalPages").getAsInt());
                }
                // Each element of data must be a JSON object. All of its keys are optional, and an
                // absent key leaves that Task property unset.
                if (JsonUtil.hasProperty(dataObject, "data")) {
                    JsonArray jsonArray = dataObject.get("data").getAsJsonArray();
                    List<Task> taskArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject taskObj = jsonArray.get(i).getAsJsonObject();
                        Task task = new Task();

                        if(JsonUtil.hasProperty(taskObj,"id")){
                            task.setId(taskObj.get("id").getAsString());
                        }

                        if(JsonUtil.hasProperty(taskObj,"title")){
                            task.setTitle(StringUtils.unescapeHtml(taskObj.get("title").getAsString()));
                        }

                        if(JsonUtil.hasProperty(taskObj,"dueDate")){
                            task.setDueDate(taskObj.get("dueDate").getAsString());
                        }
                        // duration must be numeric, because it is read with getAsInt.
                        if (JsonUtil.hasProperty(taskObj, "duration")){
                            task.setDuration(taskObj.get("duration").getAsInt());
                        }

                        if(JsonUtil.hasProperty(taskObj,"isCompleted")) {
                            boolean isCompleted = false;
                            try{
                                // Any nonzero integer counts as done, so 1 or 2 gives true and 0
                                // gives false. A JSON boolean makes getAsInt throw, and the catch
                                // then reads it with getAsBoolean.
                                isCompleted = taskObj.get("isCompleted").getAsInt()!= 0;
                            }catch (Exception e){
                                isCompleted = taskObj.get("isCompleted").getAsBoolean();
                            }
                            task.setCompleted(isCompleted);
                        }

                        if (JsonUtil.hasProperty(taskObj, "type")) {

                            String type = taskObj.get("type").getAsString();
                            if (iconisedValueHashMap == null) {
                                iconisedValueHashMap = AppPreferences.getInstance().getIconisedValueMap2();
                            }
                            // A type missing from the map still gets an IconisedValue that holds
                            // just its name.
                            IconisedValue value = iconisedValueHashMap.get(type);
                            if (value == null) {
                                value = new IconisedValue();
                                value.setName(type);
                            }
                            task.setActivityType(value);
                        }

                        if(JsonUtil.hasProperty(taskObj,"PrimaryContact"))
                        {
                            JsonObject primaryContactObj = taskObj.get("PrimaryContact").getAsJsonObject();
                            // The contact name is stored as a display string even without an id,
                            // but the id/name pair is set only when both are present.
                            String id = null,name = null;
                            if(JsonUtil.hasProperty(primaryContactObj,"id")){
                                id = primaryContactObj.get("id").getAsString();
                            }
                            if(JsonUtil.hasProperty(primaryContactObj,"name")){
                                name = primaryContactObj.get("name").getAsString();
                                task.setPrimaryContact(name);
                            }
                            if(id!=null && name!=null){
                                task.setPrimaryContactObj(new AbstractMap.SimpleEntry<>(id,name));
                            }
                        }

                        if(JsonUtil.hasProperty(taskObj,"PrimaryCompany"))
                        {
                            JsonObject primaryCompanyObj = taskObj.get("PrimaryCompany").getAsJsonObject();
                            String id = null,name = null;
                            if(JsonUtil.hasProperty(primaryCompanyObj,"id")){
                                id = primaryCompanyObj.get("id").getAsString();
                            }
                            if(JsonUtil.hasProperty(primaryCompanyObj,"name")){
                                name = primaryCompanyObj.get("name").getAsString();
                            }
                            // As with the contact, the company pair is set only when both id and
                            // name exist, and the company gets no separate display string.
                            if(id!=null && name!=null){
                                task.setPrimaryCompanyObj(new AbstractMap.SimpleEntry<>(id,name));
                            }
                        }

                        if(JsonUtil.hasProperty(taskObj,"Deal"))
                        {
                            // The deal pair takes its second half from title, not name.
                            JsonObject dealObj = taskObj.get("Deal").getAsJsonObject();
                            String id = null,name = null;
                            if(JsonUtil.hasProperty(dealObj,"id")){
                                id = dealObj.get("id").getAsString();
                            }
                            if(JsonUtil.hasProperty(dealObj,"title")){
                                name = dealObj.get("title").getAsString();
                            }
                            if(id!=null && name!=null){
                                task.setDealObj(new AbstractMap.SimpleEntry<>(id,name));
                            }
                        }

                        if(JsonUtil.hasProperty(taskObj,"Owner"))
                        {
                            JsonObject ownerObj = taskObj.get("Owner").getAsJsonObject();
                            // The name is built as the first name plus a space, then the last
                            // name. A firstName of Ann alone gives "Ann " with a trailing space,
                            // and when neither key exists the empty string is still stored.
                            String name = "";
                            if(JsonUtil.hasProperty(ownerObj,"firstName")){
                                name += ownerObj.get("firstName").getAsString()+" ";
                            }
                            if(JsonUtil.hasProperty(ownerObj,"lastName")){
                                name += ownerObj.get("lastName").getAsString();
                            }
                            task.setOwner(name);
                            // The owner id is set separately from the name and does not depend on
                            // it.
                            if(JsonUtil.hasProperty(ownerObj,"id")){
                                task.setOwnerId(ownerObj.get("id").getAsString());
                            }
                        }

                        taskArrayList.add(task);
                    }
                    res.setTaskList(taskArrayList);
                }
            }

        }


        return res;
    }
}
