/*
 * Fills a MessageBlockFileRes from one message block object in two passes. The first pass copies
 * the block's own id, message_id, is_draft and ordered_no; the second copies the file details
 * nested under fileAttachmentData. Every key is optional and is copied only when
 * JsonUtil.hasProperty reports it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;

import java.lang.reflect.Type;

/**
 * Builds a file message block into MessageBlockFileRes, the type it is registered for (the image
 * block's fields, without a thumbnail).
 */
public class MessageBlockFileResDs implements JsonDeserializer<MessageBlockFileRes> {
    @Override
    public MessageBlockFileRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MessageBlockFileRes messageBlockImageRes = new MessageBlockFileRes();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            messageBlockImageRes.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "message_id")) {
            messageBlockImageRes.setMessage_id(jsonObject.get("message_id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "is_draft")) {
            // For a non-boolean primitive, getAsBoolean parses the value's string form, so a
            // numeric 1 gives false and only true or "true" mark a draft.
            messageBlockImageRes.setDraft(jsonObject.get("is_draft").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "ordered_no")) {
            messageBlockImageRes.setOrderedNo(jsonObject.get("ordered_no").getAsInt());
        }

        if (JsonUtil.hasProperty(jsonObject, "fileAttachmentData")) {
            // jsonObject is reassigned to the nested object, so every read after this point looks
            // inside fileAttachmentData and the outer keys can no longer be reached.
            jsonObject = jsonObject.get("fileAttachmentData").getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "name")) {
                messageBlockImageRes.setFileName(jsonObject.get("name").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "url")) {
                messageBlockImageRes.setUrl(jsonObject.get("url").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "size")) {
                // size is kept as a string, so a numeric size such as 2048 is stored as the text
                // 2048.
                messageBlockImageRes.setSize(jsonObject.get("size").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "content_type")) {
                messageBlockImageRes.setContent_type(jsonObject.get("content_type").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "gcp_file_name")) {
                messageBlockImageRes.setGcp_file_name(jsonObject.get("gcp_file_name").getAsString());
            }

            // This id is read last, so a nested id overwrites the block id set above; for example,
            // an outer id b1 with an inner id f9 leaves f9.
            if (JsonUtil.hasProperty(jsonObject, "id")) {
                messageBlockImageRes.setId(jsonObject.get("id").getAsString());
            }

        }

        return messageBlockImageRes;
    }
}
