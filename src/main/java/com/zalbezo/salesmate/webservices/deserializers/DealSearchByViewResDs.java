/*
 * Converts a paged deal-search response into a DealSearchByViewRes. After the envelope result is
 * decoded, it reads total rows and pages from the inner Data object and turns each element of its
 * data array into a Deal. Scalar fields are copied, display text is HTML-unescaped, and the nested
 * primary contact and company are reduced to id-name pairs. Data is parsed whenever it is present,
 * without checking whether the result reports success.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.reqres.DealSearchByViewRes;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Deal search by view res ds.
 */
public class DealSearchByViewResDs implements JsonDeserializer<DealSearchByViewRes> {

    @Override
    public DealSearchByViewRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        DealSearchByViewRes searchDealRes = new DealSearchByViewRes();
        searchDealRes.decodeResult(json);
        if (JsonUtil.hasProperty(jsonObject, "Data")) {
            // jsonObject is rebound from the outer envelope to the inner Data object, so every
            // later lookup, including totalRows, totalPages and data, reads that nested level.
            jsonObject = searchDealRes.getData(jsonObject).getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "totalRows")) {
                searchDealRes.setTotalRows(jsonObject.get("totalRows").getAsInt());
            }
            if (JsonUtil.hasProperty(jsonObject, "totalPages")) {
                searchDealRes.setTotalPages(jsonObject.get("totalPages").getAsInt());
            }
            if (JsonUtil.hasProperty(jsonObject, "data")) {
                JsonArray dealJArray = jsonObject.get("data").getAsJsonArray();
                List<Deal> dealList = new ArrayList<>();
                // Deals are built in array order, and each element must be a JSON object. An empty
                // data array still sets an empty list, while a missing data key leaves the list
                // unset.
                for (int i = 0; i < dealJArray.size(); i++) {
                    JsonObject tempObj = dealJArray.get(i).getAsJsonObject();
                    Deal temp = new Deal();
                    if (JsonUtil.hasProperty(tempObj, "id")) {
                        temp.setId(tempObj.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(tempObj, "title")) {
                        temp.setTitle(StringUtils.unescapeHtml(tempObj.get("title").getAsString()));
                    }
                    if (JsonUtil.hasProperty(tempObj, "dealValue")) {
                        temp.setDealValue(tempObj.get("dealValue").getAsDouble());
                    }
                    if (JsonUtil.hasProperty(tempObj, "status")) {
                        // The status text is mapped to a DealStatus through findEnumFromValue
                        // instead of being stored as a string.
                        temp.setDealStatus(Deal.DealStatus.findEnumFromValue(tempObj.get("status").getAsString()));
                    }
                    if (JsonUtil.hasProperty(tempObj, "stage")) {
                        temp.setStage(StringUtils.unescapeHtml(tempObj.get("stage").getAsString()));
                    }
                    // The contact name is built in steps: firstName and lastName are joined with
                    // no separator, then a name key, if present, replaces that result after
                    // unescaping. firstName "Ann" with lastName "Lee" gives "AnnLee", and adding
                    // name "Ann Lee" gives "Ann Lee". Missing keys leave the id or name as the
                    // empty string.
                    String name = "";
                    String id = "";
                    if (JsonUtil.hasProperty(tempObj, "PrimaryContact")) {
                        JsonObject primaryContactJObj = tempObj.get("PrimaryContact").getAsJsonObject();
                        if (JsonUtil.hasProperty(primaryContactJObj, "firstName")) {
                            name = primaryContactJObj.get("firstName").getAsString();
                        }
                        if (JsonUtil.hasProperty(primaryContactJObj, "lastName")) {
                            name += primaryContactJObj.get("lastName").getAsString();
                        }
                        if (JsonUtil.hasProperty(primaryContactJObj, "name")) {
                            name = StringUtils.unescapeHtml(primaryContactJObj.get("name").getAsString());
                        }
                        if (JsonUtil.hasProperty(primaryContactJObj, "id")) {
                            id = primaryContactJObj.get("id").getAsString();
                        }
                        // The entry is created only when PrimaryContact exists, so a deal without
                        // one keeps whatever primary contact a new Deal starts with.
                        temp.setPrimaryContact(new AbstractMap.SimpleEntry<>(id, name));
                    }
                    // Both locals are reset so the company entry never inherits the contact's id
                    // or name when the company lacks those keys.
                    id = "";
                    name = "";
                    if (JsonUtil.hasProperty(tempObj, "PrimaryCompany")) {
                        JsonObject primaryCompanyJObj = tempObj.get("PrimaryCompany").getAsJsonObject();
                        if (JsonUtil.hasProperty(primaryCompanyJObj, "id")) {
                            id = primaryCompanyJObj.get("id").getAsString();
                        }
                        if (JsonUtil.hasProperty(primaryCompanyJObj, "name")) {
                            // The company name is stored as received, without the HTML unescaping
                            // applied to title, stage, pipeline and the contact's name key.
                            name = primaryCompanyJObj.get("name").getAsString();
                        }
                        temp.setPrimaryCompany(new AbstractMap.SimpleEntry<>(id, name));
                    }
                    if (JsonUtil.hasProperty(tempObj, "currency")) {
                        temp.setCurrency(tempObj.get("currency").getAsString());
                    }
                    if (JsonUtil.hasProperty(tempObj, "lastActivityAt")) {
                        temp.setLastActivityAt(tempObj.get("lastActivityAt").getAsString());
                    }
                    if (JsonUtil.hasProperty(tempObj, "lastCommunicationAt")) {
                        temp.setLastCommunicationAt(tempObj.get("lastCommunicationAt").getAsString());
                    }
                    if (JsonUtil.hasProperty(tempObj, "pipeline")) {
                        temp.setPipeline(StringUtils.unescapeHtml(tempObj.get("pipeline").getAsString()));
                    }
                    // Unlike DealSearchResDs, this variant also copies associatedActivityStatus
                    // onto each deal.
                    if (JsonUtil.hasProperty(tempObj, "associatedActivityStatus")) {
                        temp.setAssociatedActivityStatus(tempObj.get("associatedActivityStatus").getAsString());
                    }
                    dealList.add(temp);
                }
                searchDealRes.setDealList(dealList);
            }
        }
        return searchDealRes;
    }
}
