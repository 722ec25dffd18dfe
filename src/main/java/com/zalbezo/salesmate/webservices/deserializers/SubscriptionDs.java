/*
 * Builds a Subscription from a subscription object. "isExpired" sets the trial-expired flag, and
 * each entry of the "modules" array is matched on its "key" string to one Subscription setter.
 * Most keys take a boolean from the entry's "value" through checkBool, while
 * TOKEN_NUMBER_OF_SEQUENCE_PER_USER takes an integer. Keys not listed are ignored, and when a key
 * appears twice the later entry wins.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Subscription;

import java.lang.reflect.Type;

public class SubscriptionDs implements JsonDeserializer<Subscription> {
    @Override
    public Subscription deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Subscription subscription = new Subscription();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "isExpired")) {
            subscription.setTrialExpired(JsonUtil.getBooleanByFieldName("isExpired", jsonObject));
        }
        if (JsonUtil.hasProperty(jsonObject, "modules")) {
            JsonArray modulesArray = jsonObject.getAsJsonArray("modules");
            for (int i = 0; i < modulesArray.size(); i++) {
                // Every module entry must be an object with a "key", and entries are handled in
                // array order.
                JsonObject moduleData = modulesArray.get(i).getAsJsonObject();
                String key=moduleData.get("key").getAsString();
                if (key.equals("TOKEN_EMAIL_SCHEDULING")){
                    subscription.setEmailSchedulingAllowed(checkBool(moduleData));
                }else if (key.equals("TOKEN_ANDROID_APP")){
                    subscription.setAndroidAppAllowed(checkBool(moduleData));
                }else if (key.equals("TOKEN_CONTACTS_MAP_VIEW")){
                    subscription.setContactsOnMapViewAllowed(checkBool(moduleData));
                }else if (key.equals("TOKEN_NUMBER_OF_SEQUENCE_PER_USER")){
                    // Any failure reading "value" leaves 0. Both a missing value and
                    // {"value":true}, whose text "true" is not an integer, land in the catch,
                    // while {"value":5} or {"value":"5"} give 5.
                    int availableNoOfSequencePerUser=0;
                    try{
                        availableNoOfSequencePerUser=moduleData.get("value").getAsInt();
                    }catch (Exception e){}
                    subscription.setNoOfSequencePerUser(availableNoOfSequencePerUser);
                }else if (key.equals("TOKEN_VOICEMAIL_DROP")){
                    subscription.setVoicemailDropAllowed(checkBool(moduleData));
                }else if (key.equals("TOKEN_TEAMS")){
                    subscription.setTeamEnabled(checkBool(moduleData));
                }else if (key.equals("TOKEN_EMAIL_TEMPLATES")){
                    subscription.setEmailTemplateAllowed(checkBool(moduleData));
                }else if (key.equals("TOKEN_RECURRING_TASKS")){
                    subscription.setRecurrenceAllowed(checkBool(moduleData));
                }else if (key.equals("TOKEN_MESSENGER")){
                    subscription.setMessengerAllowed(checkBool(moduleData));
                }
            }
        }
        return subscription;
    }

    /**
     * Returns false when the entry has no "value"; otherwise it uses getAsBoolean, so
     * {"value":"true"} gives true and {"value":1} gives false.
     */
    private boolean checkBool(JsonObject moduleData) {
        boolean isValue=false;
        if (JsonUtil.hasProperty(moduleData,"value")){
            isValue=moduleData.get("value").getAsBoolean();
        }
        return isValue;
    }

}
