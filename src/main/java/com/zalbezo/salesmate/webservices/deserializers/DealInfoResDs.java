/*
 * Turns the deal-detail response into a DealInfoRes. The envelope result is decoded first, and the
 * first record of the Data array is read only when that result reports success. From that record,
 * followers are split into teammates and contact participants, and the primary company and contact
 * are copied into field maps and typed fields. Smart-insight and associated-product data are
 * pulled out next. Finally every top-level attribute is walked once more to fill the deleted flag,
 * the creation coordinates and an ordered map of ValueField entries, with nested parsing done
 * through the shared ApiGson instance.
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
import com.zalbezo.salesmate.webservices.models.Follower;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.SmartInsightDeal;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.DealInfoRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Deal info res ds.
 */
public class DealInfoResDs implements JsonDeserializer<DealInfoRes> {
    @Override
    public DealInfoRes deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
        DealInfoRes infoRes = new DealInfoRes();
        // decodeResult must run before getResult is read; on failure the returned object carries
        // only that result and every deal field stays unset.
        infoRes.decodeResult(json);
        if (infoRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray dataArray = jsonObject.get("Data")
                        .getAsJsonArray();
                // A LinkedHashMap keeps attributes in the order the JSON object lists them, so
                // consumers see form fields in the server's order.
                Map<String, ValueField> formValueFieldMap = new LinkedHashMap<>();
                // Only element 0 of Data is read and any further records are ignored; an empty
                // array makes get(0) throw IndexOutOfBoundsException.
                JsonObject tempObj = dataArray.get(0).getAsJsonObject();
                if (JsonUtil.hasProperty(tempObj, "followers")) {
                    JsonArray followerJArray = tempObj.get("followers").getAsJsonArray();
                    final Type followerListType = new TypeToken<List<Follower>>() {
                    }.getType();
                    List<Follower> followerList = ApiGson.getInstance().getGson()
                            .fromJson(followerJArray, followerListType);
                    // A null or empty follower list leaves the follower, teammate and participant
                    // lists all unset instead of setting them to empty lists.
                    if (followerList != null && followerList.size() > 0) {
                        List<Teammate> teammateList = new ArrayList<>();
                        List<ParticipantContact> participantList = new ArrayList<>();
                        for (int i = 0; i < followerList.size(); i++) {
                            Follower model = followerList.get(i);
                            // Followers typed CONTACT become ParticipantContact entries, and every
                            // other type becomes a Teammate whose assigned flag mirrors isOwner.
                            // For followers [contact A, owner user B], the participants hold A,
                            // the teammates hold B with assigned true, and the raw follower list
                            // keeps both in their original order.
                            if (model.getFollowerType() == Follower.FollowerType.CONTACT) {
                                ParticipantContact participant = new ParticipantContact();
                                participant.setUserId(model.getId());
                                participant.setContactName(model.getFollowerName());
                                participant.setImagePath(model.getImagePath());
                                participant.setEmail(model.getEmail());
                                participantList.add(participant);
                            } else {
                                Teammate teammate = new Teammate();
                                teammate.setUserId(model.getId());
                                teammate.setUserName(model.getFollowerName());
                                teammate.setAssigned(model.isOwner());
                                teammate.setImagePath(model.getImagePath());
                                teammate.setEmail(model.getEmail());
                                teammateList.add(teammate);
                            }
                        }
                        infoRes.setFollowerList(followerList);
                        infoRes.setTeammateList(teammateList);
                        infoRes.setParticipantContactList(participantList);
                    }
                }
                if (JsonUtil.hasProperty(tempObj, "primaryCompany")) {
                    JsonObject compObj = tempObj.get("primaryCompany").getAsJsonObject();
                    // The whole company object is also kept as a generic map, alongside the four
                    // typed fields copied below it.
                    infoRes.setPrimaryCompanyFieldMap(ApiGson.getInstance().getGson().fromJson(compObj, Map.class));
                    if (JsonUtil.hasProperty(compObj, "id")) {
                        infoRes.setCompanyId(compObj.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(compObj, "name")) {
                        infoRes.setCompanyName(compObj.get("name").getAsString());
                    }
                    if (JsonUtil.hasProperty(compObj, "imagePath")) {
                        infoRes.setCompanyImagePath(compObj.get("imagePath").getAsString());
                    }
                    if (JsonUtil.hasProperty(compObj, "website")) {
                        infoRes.setCompanyWebsite(compObj.get("website").getAsString());
                    }
                }
                if (JsonUtil.hasProperty(tempObj, "primaryContact")) {
                    JsonObject personObj = tempObj.get("primaryContact").getAsJsonObject();
                    // id and owner are read with no presence check, so both must exist as numeric
                    // values. They are put back into the map as integer strings, so an id of 42 is
                    // stored as "42" in place of whatever the generic Map parse produced for it.
                    String personId = String.valueOf(personObj.get("id").getAsInt());
                    String owner = String.valueOf(personObj.get("owner").getAsInt());
                    Map<String, String> primaryContactMap =
                            ApiGson.getInstance().getGson().fromJson(personObj, Map.class);
                    primaryContactMap.put("id", personId);
                    primaryContactMap.put("owner", owner);
                    infoRes.setPrimaryContactFieldMap(primaryContactMap);
                }
                // A SmartInsightDeal is set on every successful response, even when neither
                // communication key is present, so callers get an object with empty fields instead
                // of null.
                SmartInsightDeal smartDeal = new SmartInsightDeal();
                if (JsonUtil.hasProperty(tempObj, "lastCommunicationMode")) {
                    smartDeal.setLastCommunicationMode(tempObj.get("lastCommunicationMode").getAsString());
                }
                if (JsonUtil.hasProperty(tempObj, "lastCommunicationAt")) {
                    smartDeal.setLastCommunicationAt(tempObj.get("lastCommunicationAt").getAsString());
                }
                infoRes.setSmartInsightDeal(smartDeal);
                // Only products that carry productId contribute, in array order; for
                // [{productId:7},{name:x}] the list is ["7"].
                if (JsonUtil.hasProperty(tempObj, "associatedProducts")) {
                    JsonArray associatedArray = tempObj.get("associatedProducts").getAsJsonArray();
                    List<String> associatedArrayList = new ArrayList<>();
                    for (int i = 0; i < associatedArray.size(); i++) {
                        JsonObject associateObj = associatedArray.get(i).getAsJsonObject();
                        if (JsonUtil.hasProperty(associateObj, "productId")) {
                            String productId = associateObj.get("productId").getAsString();
                            associatedArrayList.add(productId);
                        }
                    }
                    infoRes.setAssociatedProducts(associatedArrayList);
                }
                // All the values are merged in this map
                for (Map.Entry<String, JsonElement> entry : tempObj.entrySet()) {
                    // Every top-level key of the record passes through here, including followers
                    // and primaryCompany, which were already handled above. isDeleted, deletedAt
                    // and the two coordinates go only to typed setters, createdAddress goes to
                    // both, and everything else lands only in the ValueField map.
                    String attribute = entry.getKey();
                    if (attribute.equals("isDeleted")) {
                        Boolean isDeleted;
                        if (entry.getValue().isJsonNull()) {
                            infoRes.setDeleted(null);
                        } else {
                            // isDeleted accepts either form. A number or numeric string is read as
                            // an int, and only 1 counts as deleted, so 0 and 2 both give false. A
                            // boolean makes getAsInt throw, and the catch falls back to
                            // getAsBoolean, so true stays true.
                            try {
                                Integer delete = entry.getValue().getAsInt();
                                isDeleted = delete == 1;
                            } catch (Exception e) {
                                isDeleted = entry.getValue().getAsBoolean();
                            }
                            infoRes.setDeleted(isDeleted);
                        }
                    } else if (attribute.equals("deletedAt")) {
                        // A JSON null deletedAt is stored as null.
                        String deletedAtStr = entry.getValue().isJsonNull() ? null
                                : entry.getValue().getAsString();
                        infoRes.setDeletedAt(deletedAtStr);
                    } else if (attribute.equals("createdLatitude")) {
                        // A JSON null coordinate is stored as 0.0, so a missing position cannot be
                        // told apart from a real zero.
                        double latitude = 0.0;
                        if (!entry.getValue().isJsonNull()) {
                            latitude = entry.getValue().getAsDouble();
                        }
                        infoRes.setCreatedLatitude(latitude);
                    } else if (attribute.equals("createdLongitude")) {
                        double longitude = 0.0;
                        if (!entry.getValue().isJsonNull()) {
                            longitude = entry.getValue().getAsDouble();
                        }
                        infoRes.setCreatedLongitude(longitude);
                    } else if (attribute.equals("createdAddress")) {
                        // A null address becomes the empty string in both the map entry and the
                        // typed field.
                        String address = "";
                        if (!entry.getValue().isJsonNull()) {
                            address = entry.getValue().getAsString();
                        }
                        formValueFieldMap.put(attribute, ValueField.create(address));
                        infoRes.setCreatedAddress(address);
                    } else {
                        // Objects are parsed into a ValueField by Gson, and arrays are stored as
                        // their JSON text, so [1,2] becomes "[1,2]". Nulls become an empty
                        // ValueField value, and other primitives use their string form, so the
                        // number 5 is stored as "5".
                        ValueField valueField = entry.getValue().isJsonObject() ?
                                ApiGson.getInstance().getGson().fromJson(entry.getValue(), ValueField.class) :
                                entry.getValue().isJsonArray() ?
                                        ValueField.create(entry.getValue().getAsJsonArray().toString()) :
                                        !entry.getValue().isJsonNull() ?
                                                ValueField.create(entry.getValue().getAsString()) :
                                                ValueField.create("");
                        formValueFieldMap.put(attribute, valueField);
                    }
                }
                // The map is set, even when empty, whenever Data was present on a successful
                // response.
                infoRes.setFormValueFieldMap(formValueFieldMap);
            }
        }
        return infoRes;
    }

}
