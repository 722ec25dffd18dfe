/*
 * Turns a contact-detail response into a ContactInfoRes once getResult() reports success. From the
 * first "Data" element it takes the nested company object, both as a raw map and as id, name,
 * image and website. It builds a SmartInsightContact from four communication and activity figures.
 * It then walks every top-level key: a fixed set of keys go to dedicated setters, and the rest
 * become ValueField entries in a form-value map kept in response order.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.SmartInsightContact;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContactInfoResDs implements JsonDeserializer<ContactInfoRes> {

    @Override
    public ContactInfoRes deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        /*
         * Only the first element of the "Data" array, holding the contact's details, is read.
         * */
        ContactInfoRes contactInfoRes = new ContactInfoRes();
        contactInfoRes.decodeResult(json);
        // On a failed result no map and no field is set; only the decoded result is returned.
        if (contactInfoRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray jsonArray = jsonObject.get("Data").getAsJsonArray();
                Map<String, ValueField> formValueFields = new LinkedHashMap<>();
                // An empty "Data" array makes get(0) throw IndexOutOfBoundsException.
                JsonObject jsonObject1 = jsonArray.get(0).getAsJsonObject();

                if (JsonUtil.hasProperty(jsonObject1, "company")) {
                    JsonObject companyFieldsObject = jsonObject1.get("company").getAsJsonObject();
                    // Gson parses the company object as an untyped Map, so its values keep the
                    // types Gson picks for such a map (numbers come back as Double), whatever the
                    // String type argument on the variable says.
                    Map<String, String> formValueFields1 = ApiGson.getInstance().getGson()
                            .fromJson(companyFieldsObject, Map.class);
                    contactInfoRes.setPrimaryCompanyFieldMap(formValueFields1);

                    if (JsonUtil.hasProperty(companyFieldsObject, "id")) {
                        contactInfoRes.setCompanyId(companyFieldsObject.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(companyFieldsObject, "name")) {
                        contactInfoRes.setCompanyName(companyFieldsObject.get("name").getAsString());
                    }
                    if (JsonUtil.hasProperty(companyFieldsObject, "imagePath")) {
                        contactInfoRes.setCompanyImagePath(companyFieldsObject.get("imagePath").getAsString());
                    }
                    if (JsonUtil.hasProperty(companyFieldsObject, "website")) {
                        contactInfoRes.setCompanyWebsite(companyFieldsObject.get("website").getAsString());
                    }
                }

                // The SmartInsightContact is attached even when none of its four keys is present,
                // leaving it with default values rather than null.
                SmartInsightContact smartInsightContact = new SmartInsightContact();
                if (JsonUtil.hasProperty(jsonObject1, "lastCommunicationMode")) {
                    smartInsightContact.setLastCommunicationMode(jsonObject1
                            .get("lastCommunicationMode").getAsString());
                }
                if (JsonUtil.hasProperty(jsonObject1, "lastCommunicationAt")) {
                    smartInsightContact.setLastCommunicationAt(jsonObject1
                            .get("lastCommunicationAt").getAsString());
                }
                if (JsonUtil.hasProperty(jsonObject1, "openActivities")) {
                    smartInsightContact.setOpenActivities(jsonObject1
                            .get("openActivities").getAsInt());
                }
                if (JsonUtil.hasProperty(jsonObject1, "totalActivities")) {
                    smartInsightContact.setTotalActivities(jsonObject1
                            .get("totalActivities").getAsInt());
                }
                contactInfoRes.setSmartInsightContact(smartInsightContact);

                // The loop sees every key of the element, including "company" and the
                // smart-insight keys already read above, so those also land in the form-value map
                // through the generic branches below.
                for (Map.Entry<String, JsonElement> entry : jsonObject1.entrySet()) {
                    String key = entry.getKey();
                    if (key.equals("isDeleted")) {
                        // A JSON null sets the deleted flag to null rather than false.
                        if (entry.getValue().isJsonNull()) {
                            contactInfoRes.setDeleted(null);
                        } else {
                            // The flag may arrive either as 0/1 or as a boolean
                            boolean value = false;
                            // Worked cases: 1 gives true; 0 or 2 give false; a boolean true fails
                            // the integer parse (parsing "true" throws NumberFormatException),
                            // falls into the catch and gives true through getAsBoolean.
                            try {
                                int i = entry.getValue().getAsInt();
                                if (i == 1) {
                                    value = true;
                                }
                            } catch (Exception e) {
                                value = entry.getValue().getAsBoolean();
                            }

                            contactInfoRes.setDeleted(value);
                        }
                    } else if (key.equals("deletedAt")) {
                        // deletedAt and imagePath are set only for non-null values, so a JSON null
                        // leaves those fields unset, and neither key enters the form-value map.
                        if (!entry.getValue().isJsonNull()) {
                            contactInfoRes.setDeletedAt(entry.getValue().getAsString());
                        }
                    } else if (key.equals("imagePath")) {
                        if (!entry.getValue().isJsonNull()) {
                            contactInfoRes.setImagePath(entry.getValue().getAsString());
                        }
                    } else if (key.equals("createdLatitude")) {
                        // A null coordinate becomes 0 rather than being skipped, so each
                        // coordinate key present in the response is set; e.g. "latitude": null
                        // stores 0.0.
                        double value = 0;
                        if (!entry.getValue().isJsonNull()) {
                            value = entry.getValue().getAsDouble();
                        }
                        contactInfoRes.setCreatedLatitude(value);
                    } else if (key.equals("createdLongitude")) {
                        double value = 0;
                        if (!entry.getValue().isJsonNull()) {
                            value = entry.getValue().getAsDouble();
                        }
                        contactInfoRes.setCreatedLongitude(value);
                    } else if (key.equals("createdAddress")) {
                        // A null address is stored as "", and unlike the other dedicated keys, the
                        // address also goes into the form-value map.
                        String value = "";
                        if (!entry.getValue().isJsonNull()) {
                            value = entry.getValue().getAsString();
                        }
                        formValueFields.put(key, ValueField.create(value));
                        contactInfoRes.setCreatedAddress(value);
                    } else if (key.equals("latitude")) {
                        double value = 0;
                        if (!entry.getValue().isJsonNull()) {
                            value = entry.getValue().getAsDouble();
                        }
                        contactInfoRes.setLatitude(value);
                    } else if (key.equals("longitude")) {
                        double value = 0;
                        if (!entry.getValue().isJsonNull()) {
                            value = entry.getValue().getAsDouble();
                        }
                        contactInfoRes.setLongitude(value);
                    } else {
                        // Remaining keys: an object is parsed into a ValueField by Gson, an array
                        // is stored as its JSON text (e.g. ["a","b"] becomes that same text), and
                        // a primitive becomes its string form, with null stored as "".
                        if (entry.getValue().isJsonObject()) {
                            ValueField valueField = ApiGson.getInstance().getGson().fromJson(entry.getValue(), ValueField.class);
                            formValueFields.put(key, valueField);
                        } else if (entry.getValue().isJsonArray()) {
                            formValueFields.put(key, ValueField.create(entry.getValue().getAsJsonArray().toString()));
                        } else {
                            String value = "";
                            if (!entry.getValue().isJsonNull()) {
                                value = entry.getValue().getAsString();
                            }

                            formValueFields.put(key, ValueField.create(value));
                        }
                    }
                }
                // The map is attached after the loop whatever it holds, so it is set even when
                // empty.
                contactInfoRes.setFormValueFieldMap(formValueFields);
            }
        }
        return contactInfoRes;
    }
}
