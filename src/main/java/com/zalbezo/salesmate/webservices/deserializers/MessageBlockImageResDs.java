/*
 * Fills a MessageBlockImageRes from one image message block. It first copies the block's id,
 * message_id, is_draft and ordered_no, then the file fields under fileAttachmentData, including
 * thumbnail. Each key is optional and is copied only when JsonUtil.hasProperty reports it, so
 * absent keys keep the new object's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;

import java.lang.reflect.Type;

public class MessageBlockImageResDs implements JsonDeserializer<MessageBlockImageRes> {
    @Override
    public MessageBlockImageRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MessageBlockImageRes messageBlockImageRes = new MessageBlockImageRes();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            messageBlockImageRes.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "message_id")) {
            messageBlockImageRes.setMessage_id(jsonObject.get("message_id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "is_draft")) {
            messageBlockImageRes.setDraft(jsonObject.get("is_draft").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "ordered_no")) {
            // ordered_no is read with getAsInt, so a non-numeric string throws
            // NumberFormatException and aborts the block, while a number such as 2.5 is truncated
            // to 2.
            messageBlockImageRes.setOrderedNo(jsonObject.get("ordered_no").getAsInt());
        }

        if (JsonUtil.hasProperty(jsonObject, "fileAttachmentData")) {
            // From here jsonObject points at the nested attachment object, so the outer block keys
            // are out of reach for the remaining reads.
            jsonObject = jsonObject.get("fileAttachmentData").getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "name")) {
                messageBlockImageRes.setFileName(jsonObject.get("name").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "url")) {
                messageBlockImageRes.setUrl(jsonObject.get("url").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "size")) {
                messageBlockImageRes.setSize(jsonObject.get("size").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "content_type")) {
                messageBlockImageRes.setContent_type(jsonObject.get("content_type").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "gcp_file_name")) {
                messageBlockImageRes.setGcp_file_name(jsonObject.get("gcp_file_name").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "thumbnail")) {
                // thumbnail, like the other nested strings, is read with getAsString, so a JSON
                // null value here throws UnsupportedOperationException unless hasProperty excludes
                // it.
                messageBlockImageRes.setThumbnail(jsonObject.get("thumbnail").getAsString());
            }
            if (JsonUtil.hasProperty(jsonObject, "id")) {
                // This second id read replaces the block id with the attachment's id whenever the
                // nested object carries one; for example, outer b1 and inner f9 leave f9.
                messageBlockImageRes.setId(jsonObject.get("id").getAsString());
            }

        }

        return messageBlockImageRes;
    }
}
