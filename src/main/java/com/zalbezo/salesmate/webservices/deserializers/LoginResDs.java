/*
 * Converts the login response into a LoginRes holding the session token, the user's profile,
 * preferences, permission tokens and module lookups. After decodeResult, nothing else is read
 * unless the decoded result reports success. The data payload is then walked key by key, and each
 * key is copied only when present. Some keys share a setter, so the later key in the sequence
 * wins, and the allModules block replaces the id and name maps that availableModules set. Nested
 * objects are either read key by key into new models or handed whole to the ApiGson instance for
 * field binding.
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
import com.zalbezo.salesmate.webservices.models.CalendarViewPreference;
import com.zalbezo.salesmate.webservices.models.CurrencySettings;
import com.zalbezo.salesmate.webservices.models.DateTimeSettings;
import com.zalbezo.salesmate.webservices.models.EmailTrackingAppConfig;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.MediaPreference;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func2;

/**
 * Every scalar field comes from an explicitly named key. Gson's reflective binding is used only
 * for the nested objects and lists called out below.
 */
public class LoginResDs implements JsonDeserializer<LoginRes> {
    @Override
    public LoginRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LoginRes loginRes = new LoginRes();
        // The result is decoded first because the success check that gates all later parsing reads
        // it.
        loginRes.decodeResult(json);
        if (loginRes.getResult().isSuccess()) {
            // On success the whole response text is kept as-is, alongside the parsed fields.
            loginRes.setLoginResJsonString(json.toString());
            // getData picks the payload out of the full response, and getAsJsonObject throws
            // IllegalStateException if that payload is not an object.
            JsonObject dataObj = loginRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(dataObj, "SessionToken"))
                loginRes.setSessionToken(dataObj.get("SessionToken").getAsString());

            // access_token feeds the same setter as SessionToken and is checked after it, so when
            // both keys appear the access_token value is the one kept.
            if (JsonUtil.hasProperty(dataObj, "access_token"))
                loginRes.setSessionToken(dataObj.get("access_token").getAsString());

            // Counts and numeric ids use getAsInt, which throws NumberFormatException when the
            // value is text that is not a number.
            if (JsonUtil.hasProperty(dataObj, "unreadEmailCount"))
                loginRes.setUnreadEmailCount(dataObj.get("unreadEmailCount").getAsInt());

            if (JsonUtil.hasProperty(dataObj, "unreadNotificationCount"))
                loginRes.setUnreadNotificationCount(dataObj.get("unreadNotificationCount").getAsInt());

            if (JsonUtil.hasProperty(dataObj, "id"))
                loginRes.setId(dataObj.get("id").getAsString());

            if (JsonUtil.hasProperty(dataObj, "profileId"))
                loginRes.setProfileId(dataObj.get("profileId").getAsInt());

            if (JsonUtil.hasProperty(dataObj, "fullName"))
                loginRes.setFullName(dataObj.get("fullName").getAsString());

            if (JsonUtil.hasProperty(dataObj, "firstName"))
                loginRes.setFirstName(dataObj.get("firstName").getAsString());

            if (JsonUtil.hasProperty(dataObj, "lastName"))
                loginRes.setLastName(dataObj.get("lastName").getAsString());

            if (JsonUtil.hasProperty(dataObj, "email"))
                loginRes.setEmail(dataObj.get("email").getAsString());

            if (JsonUtil.hasProperty(dataObj, "mobile"))
                loginRes.setMobile(dataObj.get("mobile").getAsString());

            if (JsonUtil.hasProperty(dataObj, "emailToken"))
                loginRes.setEmailToken(dataObj.get("emailToken").getAsString());

            if (JsonUtil.hasProperty(dataObj, "allowedEmails"))
                loginRes.setAllowedEmail(dataObj.get("allowedEmails").getAsString());

            if (JsonUtil.hasProperty(dataObj, "profile"))
                loginRes.setProfile(dataObj.get("profile").getAsString());

            if (JsonUtil.hasProperty(dataObj, "photo"))
                loginRes.setPhoto(dataObj.get("photo").getAsString());

            // imagePath overwrites photo through the same setter. With photo "a.png" and imagePath
            // "b.png", the model ends with "b.png".
            if (JsonUtil.hasProperty(dataObj, "imagePath"))
                loginRes.setPhoto(dataObj.get("imagePath").getAsString());

            if (JsonUtil.hasProperty(dataObj, "requiredAndroidAppVersion"))
                loginRes.setAndroidRequiredAppVersion(dataObj.get("requiredAndroidAppVersion").getAsInt());

            // On a string primitive, getAsBoolean parses the text, so "TRUE" gives true and any
            // text other than true in some case gives false.
            if (JsonUtil.hasProperty(dataObj, "isCalendarSyncEnabled"))
                loginRes.setCalenderSyncEnabled(dataObj.get("isCalendarSyncEnabled").getAsBoolean());

            // Only automaticLinkDealPreference is taken from emailPreferences, and any other keys
            // in that object are ignored.
            if (JsonUtil.hasProperty(dataObj, "emailPreferences")) {
                JsonObject jEmailPreference = dataObj.getAsJsonObject("emailPreferences");
                if (JsonUtil.hasProperty(jEmailPreference, "automaticLinkDealPreference"))
                    loginRes.setAutomaticLinkDealPreference(jEmailPreference.get("automaticLinkDealPreference").getAsBoolean());
            }

            if (JsonUtil.hasProperty(dataObj, "calendarViewPreference")) {
                JsonObject jsonObject = dataObj.getAsJsonObject("calendarViewPreference");
                // The whole calendarViewPreference object is bound by Gson field-name matching
                // rather than read key by key.
                CalendarViewPreference obj = ApiGson.getInstance().getGson().fromJson(jsonObject, CalendarViewPreference.class);
                loginRes.setCalendarViewPreference(obj);
            }

            if (JsonUtil.hasProperty(dataObj, "appPreferences")) {
                JsonObject jsonObject = dataObj.getAsJsonObject("appPreferences");

                // Twilio calling is switched on only when appName equals Twilio and the status
                // under telephonyAppStatus equals active, both compared ignoring case. For
                // example, appName "twilio" with status "ACTIVE" passes, while status "inactive"
                // skips every setter in this block, including the default number and both
                // call-routing flags.
                if (JsonUtil.hasProperty(jsonObject, "telephonyApp")) {
                    JsonObject jTelephonyApp = jsonObject.getAsJsonObject("telephonyApp");
                    String appStatus = jsonObject.getAsJsonObject("telephonyAppStatus").get("status").getAsString();

                    if (JsonUtil.hasProperty(jTelephonyApp, "appName") && jTelephonyApp.get("appName").getAsString().equalsIgnoreCase("Twilio") && appStatus.equalsIgnoreCase("active")) {
                        String defaultNumber = jTelephonyApp.get("defaultNumber").getAsString();
                        loginRes.setTwilioEnabled(true);
                        loginRes.setDefaultNumber(defaultNumber);

                        if (JsonUtil.hasProperty(jTelephonyApp, "receiveCallOnApp"))
                            loginRes.setReceiveCallOnApp(jTelephonyApp.get("receiveCallOnApp").getAsBoolean());

                        if (JsonUtil.hasProperty(jTelephonyApp, "recieveCallOnPhone"))
                            loginRes.setRecieveCallOnPhone(jTelephonyApp.get("recieveCallOnPhone").getAsBoolean());
                    }
                }

                if (JsonUtil.hasProperty(jsonObject, "geoLocation")) {
                    JsonObject jsonGeoConfig = jsonObject.getAsJsonObject("geoLocation");
                    // A new GeoLocationConfig is stored whenever geoLocation exists, even if none
                    // of its keys are present, so in that case the config is non-null with only
                    // the present flags filled in.
                    GeoLocationConfig geoLocationConfig = new GeoLocationConfig();
                    if (JsonUtil.hasProperty(jsonGeoConfig, "id")) {
                        geoLocationConfig.setId(jsonGeoConfig.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(jsonGeoConfig, "isEnabled")) {
                        geoLocationConfig.setEnabled(jsonGeoConfig.get("isEnabled").getAsBoolean());
                    }
                    if (JsonUtil.hasProperty(jsonGeoConfig, "isEnabledForCompany")) {
                        geoLocationConfig.setEnabledForCompany(jsonGeoConfig.get("isEnabledForCompany").getAsBoolean());
                    }
                    if (JsonUtil.hasProperty(jsonGeoConfig, "isEnabledForContact")) {
                        geoLocationConfig.setEnabledForContact(jsonGeoConfig.get("isEnabledForContact").getAsBoolean());
                    }
                    if (JsonUtil.hasProperty(jsonGeoConfig, "isEnabledForDeal")) {
                        geoLocationConfig.setEnabledForDeal(jsonGeoConfig.get("isEnabledForDeal").getAsBoolean());
                    }
                    if (JsonUtil.hasProperty(jsonGeoConfig, "isEnabledForTask")) {
                        geoLocationConfig.setEnabledForTask(jsonGeoConfig.get("isEnabledForTask").getAsBoolean());
                    }

                    loginRes.setGeoLocationConfig(geoLocationConfig);
                }
            }

            if (JsonUtil.hasProperty(dataObj, "userPreferences")) {
                JsonObject jsonUserPref = dataObj.get("userPreferences").getAsJsonObject();
                if (JsonUtil.hasProperty(jsonUserPref, "mediaPreferences")) {
                    // Likewise, a MediaPreference is created and stored whenever mediaPreferences
                    // exists, and only the keys actually present are filled in.
                    MediaPreference mediaPreference = new MediaPreference();
                    JsonObject jsonObject = jsonUserPref.get("mediaPreferences").getAsJsonObject();

                    if (JsonUtil.hasProperty(jsonObject, "preferredSorting")) {
                        mediaPreference.setPreferredSorting(jsonObject.get("preferredSorting").getAsString());
                    }

                    if (JsonUtil.hasProperty(jsonObject, "preferredUser")) {
                        mediaPreference.setPreferredUser(jsonObject.get("preferredUser").getAsString());
                    }

                    if (JsonUtil.hasProperty(jsonObject, "preferredView")) {
                        mediaPreference.setPreferredView(jsonObject.get("preferredView").getAsString());
                    }

                    if (JsonUtil.hasProperty(jsonObject, "selectedRecordsToLoad")) {
                        mediaPreference.setSelectedRecordsToLoad(jsonObject.get("selectedRecordsToLoad").getAsInt());
                    }

                    loginRes.setMediaPreference(mediaPreference);
                }
            }

            if (JsonUtil.hasProperty(dataObj, "role"))
                loginRes.setRole(dataObj.get("role").getAsString());

            if (JsonUtil.hasProperty(dataObj, "nickname"))
                loginRes.setNickName(dataObj.get("nickname").getAsString());

            if (JsonUtil.hasProperty(dataObj, "hostname"))
                loginRes.setHostname(dataObj.get("hostname").getAsString());

            if (JsonUtil.hasProperty(dataObj, "forcePasswordReset"))
                loginRes.setForcePasswordReset(dataObj.get("forcePasswordReset").getAsBoolean());

            if (JsonUtil.hasProperty(dataObj, "emailsSharedWith")) {
                JsonArray jsonArray = dataObj.get("emailsSharedWith").getAsJsonArray();
                // An empty emailsSharedWith array leaves the setter uncalled, so the field keeps
                // whatever LoginRes starts with rather than receiving an empty list.
                if (jsonArray.size() > 0) {
                    Type listType = new TypeToken<List<Integer>>() {
                    }.getType();
                    List<Integer> list = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
                    loginRes.setEmailSharedWith(list);
                }
            }

            if (JsonUtil.hasProperty(dataObj, "availableTokens")) {
                JsonArray jsonArray = dataObj.get("availableTokens").getAsJsonArray();
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                List<String> list = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
                loginRes.setAvailableTokens(list);
                // The same token list is stored and also passed to loadPermissionMap in one step,
                // so both views are built from identical tokens.
                loginRes.loadPermissionMap(list);
            }

            if (JsonUtil.hasProperty(dataObj, "invitationAccepted")) {
                loginRes.setInvitationAccepted(dataObj.get("invitationAccepted").getAsBoolean());
            }

            if (JsonUtil.hasProperty(dataObj, "emailTextFont")) {
                loginRes.setEmailTextFont(dataObj.get("emailTextFont").getAsString());
            }

            if (JsonUtil.hasProperty(dataObj, "emailTextSize")) {
                loginRes.setEmailTextSize(dataObj.get("emailTextSize").getAsInt());
            }

            if (JsonUtil.hasProperty(dataObj, "emailSignature")) {
                loginRes.setEmailSignature(dataObj.get("emailSignature").getAsString());
            }

            if (JsonUtil.hasProperty(dataObj, "emailSignaturePlacement")) {
                loginRes.setEmailSignaturePlacement(dataObj.get("emailSignaturePlacement").getAsString());
            }

            if (JsonUtil.hasProperty(dataObj, "disclaimer")) {
                loginRes.setDisclaimer(dataObj.get("disclaimer").getAsString());
            }

            if (JsonUtil.hasProperty(dataObj, "gmailIntegrationLink")) {
                loginRes.setGmailIntegrationLink(dataObj.get("gmailIntegrationLink").getAsString());
            }

            // Currency and date/time settings are read from the top level of the data object
            loginRes.setCurrencySettings(ApiGson.getInstance().getGson().fromJson(dataObj, CurrencySettings.class));

            // Unlike the guarded keys, these two setters run on every successful response, so both
            // settings objects are set even when no matching keys exist in the data object.
            loginRes.setDateTimeSettings(ApiGson.getInstance().getGson().fromJson(dataObj, DateTimeSettings.class));

            if (JsonUtil.hasProperty(dataObj, "changedEmail")) {
                loginRes.setChangedEmail(dataObj.get("changedEmail").getAsString());
            }

            if (JsonUtil.hasProperty(dataObj, "availableModules")) {
                JsonArray jsonArray = dataObj.get("availableModules").getAsJsonArray();
                Type listType = new TypeToken<List<Module>>() {
                }.getType();
                List<Module> list = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
                // The modules are sorted by ascending sortOrder through RxJava: toSortedList
                // gathers the items, the comparator subtracts sort orders, and
                // toBlocking().single() waits synchronously for the single sorted list. Sort
                // orders 3, 1, 2 come out as 1, 2, 3.
                loginRes.setAvailableModuleList(Observable.from(list).toSortedList(new Func2<Module, Module, Integer>() {
                    @Override
                    public Integer call(Module obj1, Module obj2) {
                        return obj1.getSortOrder() - obj2.getSortOrder();
                    }
                }).toBlocking().single());

                Map<String, Module> moduleHashMapById = new HashMap<>();
                Map<String, Module> moduleHashMapByName = new HashMap<>();
                // The maps are filled from the unsorted list. A repeated id or module name keeps
                // the last module seen, because put replaces the earlier entry.
                for (int i = 0; i < list.size(); i++) {
                    Module module = list.get(i);
                    moduleHashMapById.put(module.getId(), module);
                    moduleHashMapByName.put(module.getModuleName(), module);
                }
                loginRes.setModuleHashMapById(moduleHashMapById);
                loginRes.setModuleHashMapByName(moduleHashMapByName);
            }

            // When allModules is present, its maps replace those set from availableModules because
            // the same two setters are called again. The sorted available-module list set earlier
            // stays as it was.
            if (JsonUtil.hasProperty(dataObj, "allModules")) {
                JsonArray jsonArray = dataObj.get("allModules").getAsJsonArray();
                Type listType = new TypeToken<List<Module>>() {
                }.getType();
                List<Module> list = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);

                List<Module> allModuleList = Observable.from(list).toSortedList(new Func2<Module, Module, Integer>() {
                    @Override
                    public Integer call(Module obj1, Module obj2) {
                        return obj1.getSortOrder() - obj2.getSortOrder();
                    }
                }).toBlocking().single();

                Map<String, Module> allModuleHashMapById = new HashMap<>();
                Map<String, Module> allModuleHashMapByName = new HashMap<>();
                // This builds the same id and name lookups as above, over every module in
                // allModules.
                for (int i = 0; i < list.size(); i++) {
                    Module module = list.get(i);
                    allModuleHashMapById.put(module.getId(), module);
                    allModuleHashMapByName.put(module.getModuleName(), module);
                }
                loginRes.setModuleHashMapById(allModuleHashMapById);
                loginRes.setModuleHashMapByName(allModuleHashMapByName);
            }

            if (JsonUtil.hasProperty(dataObj, "currentView")) {
                JsonObject jsonCurrentView = dataObj.get("currentView").getAsJsonObject();
                // Each CustomViews entry is flattened into a string-to-string map, and a value
                // that is a JSON object makes getAsString throw.
                if (JsonUtil.hasProperty(jsonCurrentView, "CustomViews")) {
                    JsonObject jPref = jsonCurrentView.get("CustomViews").getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> entrySet = jPref.entrySet();

                    HashMap<String, String> map = new HashMap<>();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        String key = entry.getKey();
                        String value = entry.getValue().getAsString();

                        map.put(key, value);
                    }
                    loginRes.setCurrentViewMap(map);
                }
            }

            if (JsonUtil.hasProperty(dataObj, "emailTrackingAppConfiguration")) {
                JsonObject jsonObject = dataObj.get("emailTrackingAppConfiguration").getAsJsonObject();
                // The tracking configuration is bound whole by Gson, in the same way as
                // calendarViewPreference.
                EmailTrackingAppConfig obj = ApiGson.getInstance().getGson().fromJson(jsonObject, EmailTrackingAppConfig.class);
                loginRes.setEmailTrackingAppConfig(obj);
            }

            if (JsonUtil.hasProperty(dataObj, "isUserSpecificEmailTrackingEnabled")) {
                loginRes.setUserSpecificEmailTrackingEnabled(dataObj.get("isUserSpecificEmailTrackingEnabled").getAsBoolean());
            }
        }
        // On failure none of the data keys above is read, and the object is returned carrying only
        // what decoding the result produced.
        return loginRes;
    }
}
