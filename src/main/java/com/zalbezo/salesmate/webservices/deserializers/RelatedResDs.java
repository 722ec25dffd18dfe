/*
 * Turns a related-counts response into a RelatedRes holding a list of DetailScreenSettings, one
 * per count key present in the "Data" object. Once the decoded envelope reports success, each of
 * ten known count keys is checked in a fixed order. For every key found, an entry is built with
 * its tab, a label and the count stored as its index, then appended, so list order follows the
 * checks below and not the JSON. Labels for deals, tasks, emails and contacts come from plural
 * module names in AppPreferences; the rest are fixed text.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.adapter.DetailScreenSettings;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.reqres.RelatedRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RelatedResDs implements JsonDeserializer<RelatedRes> {
    @Override
    public RelatedRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RelatedRes relatedRes = new RelatedRes();
        relatedRes.decodeResult(json);
        // The preferences singleton is fetched even for failed results, but it is only read when
        // building labels.
        AppPreferences appPreferences = AppPreferences.getInstance();

        if (relatedRes.getResult().isSuccess()) {
            if(JsonUtil.hasProperty(json.getAsJsonObject(),"Data")) {
                // The list is created only when "Data" exists. A successful response without
                // "Data" leaves the related item list unset, while a "Data" object with none of
                // the keys yields an empty list.
                List<DetailScreenSettings> detailScreenSettingsList = new ArrayList<>();
                // "Data" must be an object here; getAsJsonObject throws if it is an array or
                // primitive.
                JsonObject jsonObject = relatedRes.getData(json).getAsJsonObject();

                // Fetch associatedDealCount
                if (JsonUtil.hasProperty(jsonObject, "associatedDealCount")) {
                    int associatedDealCount = jsonObject.get("associatedDealCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.ASSOCIATED_DEALS);
                    // The label joins "Associated " with the Deal module's plural name, so a
                    // plural of "Deals" reads "Associated Deals". The result of getModuleByName is
                    // dereferenced directly, so it must return a module.
                    detailScreenSettings.setLabel("Associated " + appPreferences.getModuleByName("Deal").getPluralName());
                    // setIndex receives the count, not a position: {"associatedDealCount":4} gives
                    // an ASSOCIATED_DEALS entry with index 4.
                    detailScreenSettings.setIndex(associatedDealCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch dealCount
                if (JsonUtil.hasProperty(jsonObject, "dealCount")) {
                    // A count of zero still adds an entry; only a missing key skips it. E.g.
                    // {"dealCount":0,"noteCount":2} yields DEALS with 0, then NOTES with 2.
                    int dealCount = jsonObject.get("dealCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.DEALS);
                    detailScreenSettings.setLabel(appPreferences.getModuleByName("Deal").getPluralName());
                    detailScreenSettings.setIndex(dealCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch taskCount
                if (JsonUtil.hasProperty(jsonObject, "taskCount")) {
                    int taskCount = jsonObject.get("taskCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.TASKS);
                    detailScreenSettings.setLabel(appPreferences.getModuleByName("Task").getPluralName());
                    detailScreenSettings.setIndex(taskCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch fileCount
                if (JsonUtil.hasProperty(jsonObject, "fileCount")) {
                    // Files, notes, teammates, participants and sequences use fixed labels rather
                    // than module names.
                    int fileCount = jsonObject.get("fileCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.FILES);
                    detailScreenSettings.setLabel("Files");
                    detailScreenSettings.setIndex(fileCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch noteCount
                if (JsonUtil.hasProperty(jsonObject, "noteCount")) {
                    int noteCount = jsonObject.get("noteCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.NOTES);
                    detailScreenSettings.setLabel("Notes");
                    detailScreenSettings.setIndex(noteCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch emailCount
                if (JsonUtil.hasProperty(jsonObject, "emailCount")) {
                    int emailCount = jsonObject.get("emailCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.EMAILS);
                    detailScreenSettings.setLabel(appPreferences.getModuleByName("Email").getPluralName());
                    detailScreenSettings.setIndex(emailCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch contactCount
                if (JsonUtil.hasProperty(jsonObject, "contactCount")) {
                    int contactCount = jsonObject.get("contactCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.ASSOCIATED_CONTACTS);
                    detailScreenSettings.setLabel("Associated " + appPreferences.getModuleByName("Contact").getPluralName());
                    detailScreenSettings.setIndex(contactCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch teamMateCount
                if (JsonUtil.hasProperty(jsonObject, "teamMateCount")) {
                    int teamMateCount = jsonObject.get("teamMateCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.TEAM_MATES);
                    detailScreenSettings.setLabel("Teammates");
                    detailScreenSettings.setIndex(teamMateCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                // Fetch participants count
                if (JsonUtil.hasProperty(jsonObject, "loopInOtherCount")) {
                    // The "loopInOtherCount" key fills the LOOPED_IN_CONTACTS tab, shown with the
                    // label "Participants".
                    int loopInOtherCount = jsonObject.get("loopInOtherCount").getAsInt();
                    DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.LOOPED_IN_CONTACTS);
                    detailScreenSettings.setLabel("Participants");
                    detailScreenSettings.setIndex(loopInOtherCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }

                //Fetch Sequence count
                if(JsonUtil.hasProperty(jsonObject, "sequenceCount")){
                    int sequenceCount=jsonObject.get("sequenceCount").getAsInt();
                    DetailScreenSettings detailScreenSettings=new DetailScreenSettings();
                    detailScreenSettings.setTab(DetailScreenSettings.DetailTab.SEQUENCE);
                    detailScreenSettings.setLabel("Sequences");
                    detailScreenSettings.setIndex(sequenceCount);
                    detailScreenSettingsList.add(detailScreenSettings);
                }
                // The list is attached only after all ten checks, so its order stays fixed
                // regardless of key order in the payload.
                relatedRes.setRelatedItemList(detailScreenSettingsList);
            }
        }
        return relatedRes;
    }
}
