/*
 * Turns a contact "search by view" response into a ContactSearchByViewRes: paging figures and the
 * selected view come from the "Data" object, and each row of its "data" array is built into a
 * Contact by hand rather than through Gson. Names, designations and owner names are HTML-unescaped
 * through StringUtils on the way in, while the company name and image path are stored as received.
 * The result status is not checked before "Data" is read.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.reqres.ContactSearchByViewRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactSearchByViewResDs implements JsonDeserializer<ContactSearchByViewRes> {

    @Override
    public ContactSearchByViewRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jObject = json.getAsJsonObject();
        ContactSearchByViewRes contactSearchByViewRes = new ContactSearchByViewRes();
        contactSearchByViewRes.decodeResult(json);

        if (JsonUtil.hasProperty(jObject, "Data")) {
            JsonObject data = contactSearchByViewRes.getData(jObject).getAsJsonObject();

            if (JsonUtil.hasProperty(data, "totalRows")) {
                contactSearchByViewRes.setTotalRows(data.get("totalRows").getAsInt());
            }
            if (JsonUtil.hasProperty(data, "totalPages")) {
                contactSearchByViewRes.setTotalPages(data.get("totalPages").getAsInt());
            }
            if (JsonUtil.hasProperty(data, "selectedView")) {
                contactSearchByViewRes.setLastSelectedView(data.get("selectedView").getAsString());
            }
            if (JsonUtil.hasProperty(data, "data")) {
                JsonArray jsonArray = data.get("data").getAsJsonArray();
                List<Contact> contactList = new ArrayList<>();

                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject currentObj = jsonArray.get(i).getAsJsonObject();
                    Contact contact = new Contact();
                    if (JsonUtil.hasProperty(currentObj, "id")) {
                        contact.setId(currentObj.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(currentObj, "name")) {
                        contact.setName(StringUtils.unescapeHtml(currentObj.get("name").getAsString()));
                    }
                    if (JsonUtil.hasProperty(currentObj, "designation")) {
                        contact.setDesignation(StringUtils.unescapeHtml(currentObj.get("designation").getAsString()));
                    }
                    // "Owner" and "Company" are read from capitalized keys that each hold a nested
                    // object, unlike the lowercase keys used elsewhere in the row.
                    if (JsonUtil.hasProperty(currentObj, "Owner")) {
                        JsonObject ownerObj = currentObj.get("Owner").getAsJsonObject();
                        // The owner text is "first last": "Ann" and "Lee" give "Ann Lee". With
                        // only a first name the trailing space stays, giving "Ann ". With only a
                        // last name the result is "Lee", and an Owner object with neither gives
                        // "".
                        String ownerName = "";
                        if (JsonUtil.hasProperty(ownerObj, "firstName")) {
                            ownerName = ownerObj.get("firstName").getAsString() + " ";
                        }
                        if (JsonUtil.hasProperty(ownerObj, "lastName")) {
                            ownerName = ownerName + ownerObj.get("lastName").getAsString();
                        }
                        contact.setOwner(StringUtils.unescapeHtml(ownerName));
                    }
                    if (JsonUtil.hasProperty(currentObj, "imagePath")) {
                        contact.setPhoto(currentObj.get("imagePath").getAsString());
                    }
                    if (JsonUtil.hasProperty(currentObj, "Company")) {
                        // Only the company's "name" is taken. A "Company" value that is not an
                        // object throws ClassCastException from the cast inside
                        // getAsJsonObject(String).
                        JsonObject companyObj = currentObj.getAsJsonObject("Company").getAsJsonObject();
                        if (JsonUtil.hasProperty(companyObj, "name")) {
                            contact.setCompany(companyObj.get("name").getAsString());
                        }
                    }
                    // The contact type becomes an IconisedValue carrying only the type name;
                    // nothing else on it is set here.
                    if (JsonUtil.hasProperty(currentObj, "type")) {
                        String typeName = currentObj.get("type").getAsString();
                        IconisedValue iconisedValue = new IconisedValue();
                        iconisedValue.setName(typeName);
                        contact.setType(iconisedValue);
                    }
                    // Each row yields a Contact, even one with none of these keys, so the list is
                    // as long as the array.
                    contactList.add(contact);
                }
                contactSearchByViewRes.setContactList(contactList);
            }
        }
        return contactSearchByViewRes;
    }
}
