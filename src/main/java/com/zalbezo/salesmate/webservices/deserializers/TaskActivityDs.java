/*
 * Builds a TaskActivity from one JSON activity object, copying each key only when
 * JsonUtil.hasProperty reports it, so an absent key leaves the matching property as TaskActivity
 * starts it. The type name is resolved to an icon through the map held by AppPreferences. The
 * nested company, contact and call-log objects each contribute a single string, and the Owner
 * object is handed to the shared ApiGson instance. The class has no fields, so each call works
 * only on its own input.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Owner;
import com.zalbezo.salesmate.webservices.models.TaskActivity;

import java.lang.reflect.Type;
import java.util.Map;

public class TaskActivityDs implements JsonDeserializer<TaskActivity> {

    @Override
    public TaskActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        TaskActivity taskActivity = new TaskActivity();
        JsonObject jsonObject = json.getAsJsonObject();
        if(JsonUtil.hasProperty(jsonObject, "id"))
        {
            taskActivity.setId(jsonObject.get("id").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "title"))
        {
            taskActivity.setTitle(jsonObject.get("title").getAsString());
        }
        // firstName, name and lastName are read from the top level of the activity and stored as
        // follower fields, not as owner fields.
        if(JsonUtil.hasProperty(jsonObject, "firstName"))
        {
            taskActivity.setFollowerFirstName(jsonObject.get("firstName").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "name"))
        {
            taskActivity.setFollowerName(jsonObject.get("name").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "lastName"))
        {
            taskActivity.setFollowerLastName(jsonObject.get("lastName").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "type"))
        {
            String activityTypeName = jsonObject.get("type").getAsString();
            taskActivity.setActivityTypeName(activityTypeName);
            // When the preferences map is null or has no entry for the type name, only the name is
            // stored and the icon stays unset.
            Map<String, IconisedValue> data = AppPreferences.getInstance().getIconisedValueMap2();
            if(data!=null)
            {
                IconisedValue conIconisedValue = data.get(activityTypeName);
                if(conIconisedValue!=null)
                {
                    taskActivity.setActivityTypeIcon(conIconisedValue.getIcon());
                }
            }
        }
        // When present, PrimaryCompany and PrimaryContact must be JSON objects that carry a name
        // key, or getAsJsonObject or the nested get throws.
        if(JsonUtil.hasProperty(jsonObject, "PrimaryCompany"))
        {
           taskActivity.setPrimaryCompanyName(jsonObject.get("PrimaryCompany").getAsJsonObject().get("name").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "PrimaryContact"))
        {
            taskActivity.setPrimaryContactName(jsonObject.get("PrimaryContact").getAsJsonObject().get("name").getAsString());
        }
        // This runs after the type lookup, so an activityTypeIcon sent in the JSON replaces the
        // icon taken from the preferences map.
        if(JsonUtil.hasProperty(jsonObject, "activityTypeIcon"))
        {
            taskActivity.setActivityTypeIcon(jsonObject.get("activityTypeIcon").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "dueDate"))
        {
            taskActivity.setDueDate(jsonObject.get("dueDate").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "isCompleted"))
        {
            // isCompleted may arrive as 0/1 or as a boolean
            boolean isCompleted = false;
            try{
                // Only an integer value of exactly 1 counts as done: 1 or "1" gives true, while 0
                // or 2 gives false. A JSON true makes getAsInt throw, and the catch then reads it
                // with getAsBoolean.
                isCompleted = jsonObject.get("isCompleted").getAsInt()==1;
            }catch (Exception e){
                isCompleted = jsonObject.get("isCompleted").getAsBoolean();
            }
            taskActivity.setCompleted(isCompleted);
        }
        if(JsonUtil.hasProperty(jsonObject, "outcome"))
        {
            taskActivity.setOutcome(jsonObject.get("outcome").getAsString());
        }

        if(JsonUtil.hasProperty(jsonObject, "CallLog"))
        {
            JsonObject  jsonObjectLog = jsonObject.get("CallLog").getAsJsonObject();
            if(JsonUtil.hasProperty(jsonObjectLog, "recordingPath")){
                taskActivity.setCallRecordUrl(jsonObjectLog.get("recordingPath").getAsString());
            }
        }
        // An Owner that is not a JSON object, such as a bare id, is skipped and leaves the owner
        // unset.
        if(JsonUtil.hasProperty(jsonObject,"Owner") && jsonObject.get("Owner").isJsonObject()){
            JsonObject jsonOwner = jsonObject.get("Owner").getAsJsonObject();
            Gson gson = ApiGson.getInstance().getGson();
            Owner owner = gson.fromJson(jsonOwner, Owner.class);
            taskActivity.setOwner(owner);
        }
        return taskActivity;
    }
}
