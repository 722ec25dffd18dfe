/*
 * Builds a ChatMessage from one chat message JSON object. Each scalar key that is present is
 * copied onto the message, and the referenced user and team arrays are handed to the shared Gson
 * from ApiGson as typed lists. The blockData array is then walked element by element. Each block's
 * block_type string picks which MessageBlockRes subclass Gson builds, and the raw string is stored
 * back on the block. Keys that are absent leave the matching ChatMessage field as the no-argument
 * constructor set it.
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
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockHtmlRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedTeam;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageDs implements JsonDeserializer<ChatMessage> {
    @Override
    public ChatMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ChatMessage chatMessage = new ChatMessage();
        // getAsJsonObject throws if the element is not a JSON object, so only objects can be
        // routed here.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            chatMessage.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "conversation_id")) {
            chatMessage.setConversation_id(jsonObject.get("conversation_id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "deleted_date")) {
            chatMessage.setDeleted_date(jsonObject.get("deleted_date").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "workspace_id")) {
            chatMessage.setWorkspace_id(jsonObject.get("workspace_id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "user_id")) {
            chatMessage.setUser_id(jsonObject.get("user_id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "message_summary")) {
            chatMessage.setMessage_summary(jsonObject.get("message_summary").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "is_internal_message")) {
            // is_internal_message goes through JsonUtil.getBooleanByFieldName rather than
            // getAsBoolean, unlike is_draft and is_bot below, so it accepts whatever value forms
            // that helper accepts.
            chatMessage.setIs_internal_message(JsonUtil.getBooleanByFieldName("is_internal_message", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "message_type")) {
            chatMessage.setMessage_type(jsonObject.get("message_type").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "is_draft")) {
            chatMessage.setIs_draft(jsonObject.get("is_draft").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "created_date")) {
            chatMessage.setCreated_date(jsonObject.get("created_date").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "snoozed_until_time")) {
            chatMessage.setSnoozedUntilTime(jsonObject.get("snoozed_until_time").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "is_bot")) {
            chatMessage.setIs_bot(jsonObject.get("is_bot").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "referenced_users")) {
            JsonArray userListArray = jsonObject.get("referenced_users").getAsJsonArray();
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds ReferencedUser items instead of generic maps.
            Type type = new TypeToken<List<ReferencedUser>>() {
            }.getType();
            List<ReferencedUser> referencedUserList = ApiGson.getInstance().getGson().fromJson(userListArray, type);
            chatMessage.setReferencedUsers(referencedUserList);
        }

        if (JsonUtil.hasProperty(jsonObject, "referenced_teams")) {
            JsonArray teamListArray = jsonObject.get("referenced_teams").getAsJsonArray();
            Type type = new TypeToken<List<ReferencedTeam>>() {
            }.getType();
            List<ReferencedTeam> referencedTeamList = ApiGson.getInstance().getGson().fromJson(teamListArray, type);
            chatMessage.setReferencedTeams(referencedTeamList);
        }

        if (JsonUtil.hasProperty(jsonObject, "blockData")) {
            JsonArray blockArray = jsonObject.get("blockData").getAsJsonArray();
            // An empty array leaves blockData unset instead of storing an empty list.
            if (!blockArray.isJsonNull() && blockArray.size() > 0) {
                List<MessageBlockRes> messageBlockResList = new ArrayList();
                // Elements without block_type are skipped, so the stored list can be shorter than
                // the JSON array: for three blocks where the second lacks the key, two entries are
                // stored in their original order.
                for (int i = 0; i < blockArray.size(); i++) {
                    JsonObject mbResObject = blockArray.get(i).getAsJsonObject();
                    if (JsonUtil.hasProperty(mbResObject, "block_type")) {
                        String blockTypeString = mbResObject.get("block_type").getAsString();
                        MessageBlock.BlockType blockType = MessageBlock.BlockType.findEnumFromValue(blockTypeString);
                        // The plain MessageBlockRes is the fallback. A block_type value matching
                        // none of the four branches keeps this empty instance, so the entry still
                        // appears in the list with only its type set.
                        MessageBlockRes messageBlockRes = new MessageBlockRes();
                        if (blockType == MessageBlock.BlockType.TEXT) {
                            // Each subclass is built by the shared Gson from the whole block
                            // object, so its other fields come from that object's members.
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(mbResObject, MessageBlockTextRes.class);
                        } else if (blockType == MessageBlock.BlockType.IMAGE) {
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(mbResObject, MessageBlockImageRes.class);
                        } else if (blockType == MessageBlock.BlockType.FILE) {
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(mbResObject, MessageBlockFileRes.class);
                        } else if (blockType == MessageBlock.BlockType.HTML) {
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(mbResObject, MessageBlockHtmlRes.class);
                        }
                        // The raw string, not the enum, is stored, so an unrecognised value is
                        // kept exactly as received.
                        messageBlockRes.setType(blockTypeString);
                        messageBlockResList.add(messageBlockRes);
                    }
                }
                chatMessage.setBlockData(messageBlockResList);
            }
        }

        return chatMessage;
    }
}
