/*
 * Turns a task-search response into a TaskSearchRes holding a list of Task objects. deserialize
 * first lets the response decode its result block. Then, if a "Data" object carries a "data"
 * array, it builds one Task per element, copying only the keys that are present. Follower lists go
 * through the shared Gson from ApiGson. Activity types are looked up in a map from AppPreferences,
 * which this instance loads when first needed and keeps for later calls. When "Data" or "data" is
 * absent, the response is returned without a task list set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.Follower;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchRes;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskSearchResDs implements JsonDeserializer<TaskSearchRes> {
    /**
     * Filled from AppPreferences the first time a task with a "type" key is seen, then reused by
     * every later deserialize call on this same instance instead of being read again.
     */
    private Map<String, IconisedValue> iconisedValueHashMap = null;
    private FieldOption fieldOption = null;

    @Override
    public TaskSearchRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        TaskSearchRes taskSearchRes = new TaskSearchRes();
        // Runs before any task parsing and whether or not "Data" is present, so the result block
        // is decoded even for responses that carry no tasks.
        taskSearchRes.decodeResult(json);

        if (JsonUtil.hasProperty(object, "Data")) {
            // The outer key is capitalised "Data" and the list sits in its lower-case "data"
            // member; getAsJsonObject throws IllegalStateException if the value from getData is
            // not an object.
            JsonObject dataObj = taskSearchRes.getData(object).getAsJsonObject();
            if(JsonUtil.hasProperty(dataObj, "data")) {
                JsonArray dataArray = dataObj.get("data").getAsJsonArray();
                List<Task> taskList = new ArrayList<>();
                // Each element becomes one Task in array order. An empty object still yields a
                // Task with no fields set. A non-object element makes getAsJsonObject throw, and
                // nothing here catches it, so the whole response fails.
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
                    Task task = new Task();
                    if (JsonUtil.hasProperty(jsonObject, "id")) {
                        // getAsString also accepts numeric ids, so 42 is stored as "42".
                        task.setId(jsonObject.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(jsonObject, "description")) {
                        task.setDescription(jsonObject.get("description").getAsString());
                    }
                    if (JsonUtil.hasProperty(jsonObject, "title")) {
                        task.setTitle(StringUtils.unescapeHtml(jsonObject.get("title").getAsString()));
                    }
                    if (JsonUtil.hasProperty(jsonObject, "dueDate")) {
                        task.setDueDate(jsonObject.get("dueDate").getAsString());
                    }
                    if (JsonUtil.hasProperty(jsonObject, "duration")) {
                        task.setDuration(jsonObject.get("duration").getAsInt());
                    }
                    // Only an array is used; any other value for "Followers" leaves the follower
                    // list untouched.
                    if (JsonUtil.hasProperty(jsonObject, "Followers") && jsonObject.get("Followers").isJsonArray()) {
                        JsonArray dataArray1 = jsonObject.get("Followers").getAsJsonArray();
                        // The anonymous TypeToken subclass keeps the generic element type
                        // List<Follower>, which plain List.class would lose to erasure.
                        Type type = new TypeToken<List<Follower>>() {
                        }.getType();
                        task.setFollowerList(ApiGson.getInstance().getGson().fromJson(dataArray1, type));
                    }
                    if (JsonUtil.hasProperty(jsonObject, "isCompleted")) {
                        boolean isCompleted;
                        try {
                            // Numbers are tried first: 0 gives false and any other integer, such
                            // as 1, gives true; the text "1" also parses as an int. A JSON true
                            // makes getAsInt throw NumberFormatException, so the catch falls back
                            // to getAsBoolean, which gives true.
                            isCompleted = jsonObject.get("isCompleted").getAsInt() != 0;
                        } catch (Exception e) {
                            isCompleted = jsonObject.get("isCompleted").getAsBoolean();
                        }
                        task.setCompleted(isCompleted);
                    }
                    if (JsonUtil.hasProperty(jsonObject, "type")) {
                        String type = jsonObject.get("type").getAsString();
                        if (iconisedValueHashMap == null) {
                            iconisedValueHashMap = AppPreferences.getInstance().getIconisedValueMap2();
                        }
                        // An unknown type still yields an activity type: a bare IconisedValue
                        // named with the raw type string, so the task keeps its type even with no
                        // matching map entry.
                        IconisedValue value = iconisedValueHashMap.get(type);
                        if (value == null) {
                            value = new IconisedValue();
                            value.setName(type);
                        }
                        task.setActivityType(value);
                    }
                    if (JsonUtil.hasProperty(jsonObject, "PrimaryContact")) {
                        JsonObject primaryContactObj = jsonObject.get("PrimaryContact").getAsJsonObject();
                        String id = null;
                        String name = null;
                        if (JsonUtil.hasProperty(primaryContactObj, "id")) {
                            id = primaryContactObj.get("id").getAsString();
                        }
                        if (JsonUtil.hasProperty(primaryContactObj, "name")) {
                            name = primaryContactObj.get("name").getAsString();
                            // The contact name is stored even without an id, while the id/name
                            // entry below needs both values.
                            task.setPrimaryContact(name);
                        }
                        if (id != null && name != null)
                            task.setPrimaryContactObj(new AbstractMap.SimpleEntry<String, String>(id, name));
                    }
                    if (JsonUtil.hasProperty(jsonObject, "PrimaryCompany")) {
                        JsonObject primaryCompanyObj = jsonObject.get("PrimaryCompany").getAsJsonObject();
                        String id = null;
                        String name = null;
                        if (JsonUtil.hasProperty(primaryCompanyObj, "id")) {
                            id = primaryCompanyObj.get("id").getAsString();
                        }
                        if (JsonUtil.hasProperty(primaryCompanyObj, "name")) {
                            name = primaryCompanyObj.get("name").getAsString();
                        }
                        // The company has no separate name setter, so a company missing either id
                        // or name leaves the task with no company at all.
                        if (id != null && name != null)
                            task.setPrimaryCompanyObj(new AbstractMap.SimpleEntry<String, String>(id, name));
                    }
                    if (JsonUtil.hasProperty(jsonObject, "Deal")) {
                        JsonObject dealObj = jsonObject.get("Deal").getAsJsonObject();
                        String id = null;
                        String title = null;
                        if (JsonUtil.hasProperty(dealObj, "id")) {
                            id = dealObj.get("id").getAsString();
                        }
                        if (JsonUtil.hasProperty(dealObj, "title")) {
                            title = dealObj.get("title").getAsString();
                        }
                        // The deal follows the same pairing rule: both id and title are needed
                        // before the entry is set.
                        if (id != null && title != null)
                            task.setDealObj(new AbstractMap.SimpleEntry<String, String>(id, title));
                    }
                    if (JsonUtil.hasProperty(jsonObject, "Owner")) {
                        JsonObject owner = jsonObject.get("Owner").getAsJsonObject();


                        // The name is built as "first last". {"firstName":"Ann","lastName":"Lee"}
                        // gives "Ann Lee", firstName alone gives "Ann " with a trailing space, and
                        // neither gives "", which is still passed to setOwner.
                        String ownerName = "";

                        if (JsonUtil.hasProperty(owner, "firstName")) {
                            ownerName = owner.get("firstName").getAsString() + " ";
                        }
                        if (JsonUtil.hasProperty(owner, "lastName")) {
                            ownerName += owner.get("lastName").getAsString();
                        }
                        task.setOwner(ownerName);
                        if (JsonUtil.hasProperty(owner, "id")) {
                            String ownerId = owner.get("id").getAsString();
                            task.setOwnerId(ownerId);
                        }
                    }
                    taskList.add(task);
                }
                // Set only when the "data" array exists; an empty array still sets an empty list.
                taskSearchRes.setTaskList(taskList);
            }
        }
        return taskSearchRes;
    }
}
