/*
 * Builds one NotificationPreference from a successful response whose payload is an array of
 * entries, each naming a preference and giving its "mobile" setting. Each entry is matched by
 * "preferenceName" against a fixed set of names and sets the matching boolean flag. All entries
 * write into the same object, which is attached to the response after the loop. A failed result
 * attaches nothing.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.NotificationPreference;
import com.zalbezo.salesmate.webservices.reqres.NotificationPreferenceRes;

import java.lang.reflect.Type;

public class NotificationPreferenceResDs implements JsonDeserializer<NotificationPreferenceRes> {
    @Override
    public NotificationPreferenceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NotificationPreferenceRes notificationPreferenceRes = new NotificationPreferenceRes();
        notificationPreferenceRes.decodeResult(json);
        if (notificationPreferenceRes.getResult().isSuccess()) {
            // The payload must be an array, or getAsJsonArray throws IllegalStateException. An
            // empty array still attaches a preference object with every flag at its default.
            JsonArray arrData = notificationPreferenceRes.getData(json).getAsJsonArray();
            // One object collects all entries, so when a name appears twice the later entry wins:
            // addNote true followed by addNote false ends as false.
            NotificationPreference notificationPreference = new NotificationPreference();
            for (JsonElement jsonElement : arrData) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Entries without a preferenceName are skipped without any error, and so are
                // entries whose name is an empty string.
                if (JsonUtil.hasProperty(jsonObject, "preferenceName")) {
                    String preferenceName = jsonObject.get("preferenceName").getAsString();
                    if (preferenceName != null && !preferenceName.equals("")) {
                        // Only the "mobile" setting is read, and it defaults to false, so an entry
                        // with no "mobile" key turns its flag off rather than leaving it
                        // unchanged: {"preferenceName":"missedCall"} sets missedCall to false.
                        boolean txtIsChecked = false;

                        if (JsonUtil.hasProperty(jsonObject, "mobile")) {
                            txtIsChecked = jsonObject.get("mobile").getAsBoolean();
                        }

                        // Names that match no case fall through the switch with no effect.
                        // Matching is exact and case-sensitive, so "AddNote" does not hit
                        // "addNote".
                        switch (preferenceName) {
                            case "userMention": {
                                notificationPreference.setUserMention(txtIsChecked);
                                break;
                            }
                            case "assignActivity":
                                notificationPreference.setAssignActivity(txtIsChecked);
                                break;
                            case "assignDeal":
                                notificationPreference.setAssignDeal(txtIsChecked);
                                break;
                            case "assignContact":
                                notificationPreference.setAssignContact(txtIsChecked);
                                break;
                            case "assignCompany":
                                notificationPreference.setAssignCompany(txtIsChecked);
                                break;
                            case "trackEmail":
                                notificationPreference.setTrackEmail(txtIsChecked);
                                break;
                            case "addNote":
                                notificationPreference.setAddNote(txtIsChecked);
                                break;
                            case "receiveEmail":
                                notificationPreference.setReceiveEmail(txtIsChecked);
                                break;
                            case "missedCall":
                                notificationPreference.setMissedCall(txtIsChecked);
                                break;
                            // The server name "emailConversations" is stored through setSendEmail,
                            // the only case whose name differs from its setter.
                            case "emailConversations":
                                notificationPreference.setSendEmail(txtIsChecked);
                                break;
                            case "receiveTextMessage":
                                notificationPreference.setReceiveTextMessage(txtIsChecked);
                                break;
                            case "chatConversationMentions":
                                notificationPreference.setChatConversationMentions(txtIsChecked);
                                break;
                            case "chatConversationAssignedToTeam":
                                notificationPreference.setChatConversationAssignedToTeam(txtIsChecked);
                                break;
                            case "newChatConversationStarted":
                                notificationPreference.setNewChatConversationStarted(txtIsChecked);
                                break;
                            case "forEveryActivityInMyAssignedConversation":
                                notificationPreference.setForEveryActivityInMyAssignedConversation(txtIsChecked);
                                break;
                            case "chatConversationAssignedToMe":
                                notificationPreference.setChatConversationAssignedToMe(txtIsChecked);
                                break;
                            case "forEveryActivityInUnassignedConversation":
                                notificationPreference.setForEveryActivityInUnassignedConversation(txtIsChecked);
                                break;
                        }
                    }
                }
            }
            // It is attached only after the loop, so the caller sees the combined result of every
            // entry.
            notificationPreferenceRes.setNotificationPreference(notificationPreference);
        }
        return notificationPreferenceRes;
    }
}
