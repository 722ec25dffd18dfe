/*
 * Holds the app's session and settings state behind one lazily created instance. getInstance
 * builds it on first use, and clearInstance drops it so the next call starts with empty in-memory
 * fields. Values that must outlive the object, such as tokens, passcode, sort choices, filter ids
 * and call routing, are read and written through ViewRefresher under fixed string keys, each
 * getter with its own default. Server data such as the login response, users, teams, pipelines and
 * numbers lives only in fields filled after loading, and many getters read loginRes, so
 * setLoginRes must run before them. The download methods ask for storage permission, may resolve a
 * link through the server, check that the file name stays inside the public Downloads folder, and
 * then hand the file to DownloadManager or FileDownloader.
 */
package com.zalbezo.salesmate.core;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings.AvailabilityOption;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiClientFactory;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.BlockNumber;
import com.zalbezo.salesmate.webservices.models.CalendarViewPreference;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Dashboard;
import com.zalbezo.salesmate.webservices.models.DateTimeSettings;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.MediaPreference;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.PassCodeDuration;
import com.zalbezo.salesmate.webservices.models.PermissionMap;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.models.Subscription;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.Team;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;
import com.zalbezo.salesmate.webservices.models.Voicemail;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.zalbezo.salesmate.webservices.reqres.DownloadUrlRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.garlevia.uicomponents.drawable.ViewRefresher;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

public class AppPreferences {
    /**
     * Held only in memory; it starts null and is not read by any other method in this class.
     */
    private String domainPrefix;

    /**
     * Filled once in the constructor and returned unchanged by both getDecodedValue and getApiKey.
     */
    private String decodedValue;

    /**
     * Public and static, so clearInstance and any caller can reset it; the next getInstance then
     * builds a new object.
     */
    public static AppPreferences instance;
    /**
     * Starts as an empty map rather than null; setCurrencyMap replaces the whole map, and whatever
     * it is given, including null, is what getCurrencyMap returns.
     */
    private Map<String, Currency> currencyMap = new HashMap<>();

    private AppPreferences() {

        // Base64-decodes an embedded constant once per instance; Base64.DEFAULT accepts the
        // trailing newline inside the literal.
        byte[] inputChars = Base64.decode("QUl6YVN5QlJUNkw4WXNVb2l0bzJkRFFpTDVfMWJtTFhqU2ZqYmtj\n", Base64.DEFAULT);
        decodedValue = new String(inputChars);

    }

    /**
     * Creates the object on the first call and again after clearInstance; until then every call
     * returns the same object, so all the in-memory fields below are shared app-wide.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }


    /**
     * Stays null until setLoginRes runs; getEmailTextFont, getUserId, hasPermission,
     * isTwilioEnabled2 and several others dereference it without a null check.
     */
    private LoginRes loginRes = null;
    /**
     * Set together with the iconised value map in setEditableFieldRes.
     */
    private EditableFieldRes editableFieldRes = null;

    public boolean isFeatureFlag() {
        return featureFlag;
    }

    public void setFeatureFlag(boolean featureFlag) {
        this.featureFlag = featureFlag;
    }

    /**
     * In-memory only: false after every new instance, unlike the ViewRefresher-backed flags.
     */
    private boolean featureFlag = false;

    /**
     * Sent as the x-linkname header on downloads and read by getServerDomain to pick the region
     * domain; "" selects the default domain there.
     */
    private String serverHost = "";
    /**
     * getAccessToken maps a null value to "", so callers and the download headers never get null.
     */
    private String accessToken = "";
    /**
     * Used as a ViewRefresher key, not as a value; getAskedCallLogFirstTime returns true while
     * nothing has been stored under it.
     */
    private String askedCallLogKey = "ASKED_CALL_LOG_FIRST_TIME";
    /**
     * In-memory only; false after every new instance.
     */
    private boolean autoSyncEnabled = false;

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String getServerHost() {
        return serverHost;
    }

    /**
     * Stored through ViewRefresher rather than in a field, so it survives clearInstance; the
     * getter returns "" when nothing is stored.
     */
    public void setMessengerAccessToken(String token) {
        ViewRefresher.set("MESSENGER_ACCESS_TOKEN_PREF", token);
    }

    public String getMessengerAccessToken() {
        return ViewRefresher.get("MESSENGER_ACCESS_TOKEN_PREF", "");
    }

    /**
     * The push token registered with the server; "" when none is stored.
     */
    public String getFcmToken() {
        return ViewRefresher.get("FCM_TOKEN", "");
    }

    public void setFcmToken(String fcmToken) {
        ViewRefresher.set("FCM_TOKEN", fcmToken);
    }

    public void setClearBitEnabled(boolean isClearBitEnabled) {
        ViewRefresher.set("CLEAR_BIT_ENABLED", isClearBitEnabled);
    }

    public boolean isCannedResponseAlert() {
        return ViewRefresher.get("CANNED_RESPONSE_ALERT", false);
    }

    public void setCannedResponseAlert(boolean isCannedResponseAlert) {
        ViewRefresher.set("CANNED_RESPONSE_ALERT", isCannedResponseAlert);
    }

    public void setMessengerDefaultWorkspaceId(String token) {
        ViewRefresher.set("MESSENGER_DEFAULT_WORKSPACE_ID_PREF", token);
    }

    public String getMessengerDefaultWorkspaceId() {
        return ViewRefresher.get("MESSENGER_DEFAULT_WORKSPACE_ID_PREF", "");
    }

    /**
     * The getter returns 0 when nothing has been stored, so a caller comparing against the current
     * time sees a very large gap.
     */
    public void setLastBackgroundTime(long timestamp) {
        ViewRefresher.set("LAST_BACKGROUND_TIME", timestamp);
    }

    public long getLastBackgroundTime() {
        return ViewRefresher.get("LAST_BACKGROUND_TIME", 0L);
    }

    public void setBiometricEnabled(boolean isEnabled) {
        ViewRefresher.set("IS_BIOMETRIC_ENABLED", isEnabled);
    }

    public boolean isBiometricEnabled() {
        return ViewRefresher.get("IS_BIOMETRIC_ENABLED", false);
    }

    /**
     * Stores only the enum's value; getPasscodeDuration maps it back with findEnumFromValue and
     * falls back to IMMEDIATELY's value when nothing is stored.
     */
    public void setPasscodeDuration(PassCodeDuration passcodeDuration) {
        ViewRefresher.set("PASSCODE_DURATION", passcodeDuration.value);
    }

    public PassCodeDuration getPasscodeDuration() {
        return PassCodeDuration.findEnumFromValue(ViewRefresher.get("PASSCODE_DURATION", PassCodeDuration.IMMEDIATELY.value));
    }

    public void setPasscodePin(String pin) {
        ViewRefresher.set("PASSCODE_PIN", pin);
    }

    public String getPasscodePin() {
        return ViewRefresher.get("PASSCODE_PIN", "");
    }

    /**
     * True only when a non-empty PIN is stored; setting "" therefore counts as having no PIN.
     */
    public boolean hasPasscodePin() {
        return !ViewRefresher.get("PASSCODE_PIN", "").isEmpty();
    }

    /**
     * Kept only in this object, unlike the messenger workspace id, which goes through
     * ViewRefresher and survives clearInstance.
     */
    public void setSelectedWorkspace(String workspaceId) {
        this.selectedWorkspace = workspaceId;
    }

    public String getSelectedWorkspace() {
        return selectedWorkspace;
    }

    private String selectedWorkspace = "";

    public void setOnBoardingVisited(boolean isOnBoardingVisited) {
        ViewRefresher.set("ON_BOARDING_VISITED", isOnBoardingVisited);
    }

    public boolean isOnBoardingVisited() {
        return ViewRefresher.get("ON_BOARDING_VISITED", false);
    }

    public void setAllProductFilterId(String filterId) {
        ViewRefresher.set("ALL_PRODUCT_FILTER_ID", filterId);
    }

    public String getAllProductFilterId() {
        return ViewRefresher.get("ALL_PRODUCT_FILTER_ID", "");
    }

    /**
     * Each module's sort order is stored as the enum's value under its own key; the getters turn
     * it back with SortOrder.fromValue and use ASCENDING when nothing is stored.
     */
    public void setContactSortOrder(SortOrder sortOrder) {
        ViewRefresher.set("CONTACT_SORT_ORDER", sortOrder.value);
    }

    public SortOrder getContactSortOrder() {
        return SortOrder.fromValue(ViewRefresher.get("CONTACT_SORT_ORDER", SortOrder.ASCENDING.value));
    }

    public void setCompanySortOrder(SortOrder sortOrder) {
        ViewRefresher.set("COMPANY_SORT_ORDER", sortOrder.value);
    }

    public SortOrder getCompanySortOrder() {
        return SortOrder.fromValue(ViewRefresher.get("COMPANY_SORT_ORDER", SortOrder.ASCENDING.value));
    }

    public void setTaskSortOrder(SortOrder sortOrder) {
        ViewRefresher.set("TASK_SORT_ORDER", sortOrder.value);
    }

    public SortOrder getTaskSortOrder() {
        return SortOrder.fromValue(ViewRefresher.get("TASK_SORT_ORDER", SortOrder.ASCENDING.value));
    }

    public void setDealSortOrder(SortOrder sortOrder) {
        ViewRefresher.set("DEAL_SORT_ORDER", sortOrder.value);
    }

    public SortOrder getDealSortOrder() {
        return SortOrder.fromValue(ViewRefresher.get("DEAL_SORT_ORDER", SortOrder.ASCENDING.value));
    }

    /**
     * Each module's sort field has its own default: "name" for contacts and companies, "dueDate"
     * for tasks and "title" for deals.
     */
    public void setContactSortByField(String sortByField) {
        ViewRefresher.set("CONTACT_SORT_BY_FIELD", sortByField);
    }

    public String getContactSortByField() {
        return ViewRefresher.get("CONTACT_SORT_BY_FIELD", "name");
    }

    public void setCompanySortByField(String sortByField) {
        ViewRefresher.set("COMPANY_SORT_BY_FIELD", sortByField);
    }

    public String getCompanySortByField() {
        return ViewRefresher.get("COMPANY_SORT_BY_FIELD", "name");
    }

    public void setTaskSortByField(String sortByField) {
        ViewRefresher.set("TASK_SORT_BY_FIELD", sortByField);
    }

    public String getTaskSortByField() {
        return ViewRefresher.get("TASK_SORT_BY_FIELD", "dueDate");
    }

    public void setDealSortByField(String sortByField) {
        ViewRefresher.set("DEAL_SORT_BY_FIELD", sortByField);
    }

    public String getDealSortByField() {
        return ViewRefresher.get("DEAL_SORT_BY_FIELD", "title");
    }

    /**
     * Built with Arrays.asList, so the list is fixed-size: add or remove throws
     * UnsupportedOperationException, while set on an index still works.
     */
    public static final List<String> reportWidgetKeys = Arrays.asList("dealPipeline", "dealPerformance", "activitiesPerformance",
            "callsDurationSpentByUser", "wonDeals", "wonDealsAmount", "webformViewVsSubmissionWidget", "webformPerformanceWidget");

    /**
     * Lower-case extensions with a leading dot; also fixed-size, since it comes from
     * Arrays.asList.
     */
    public static final List<String> restrictedFileExtensions = Arrays.asList(".exe", ".cmd", ".msi", ".com", ".hta", ".html",
            ".htm", ".js", ".jar", ".vbs", ".vb", ".sfx", ".bat", ".ps1", ".war", ".sh", ".bash", ".command", ".gif");

    public void setSelectedPipeline(String pipeline) {
        ViewRefresher.set("SELECTED_PIPELINE", pipeline);
    }

    public String getSelectedPipeline() {
        return ViewRefresher.get("SELECTED_PIPELINE", "");
    }

    public void setSelectedDuration(String duration) {
        ViewRefresher.set("SELECTED_DURATION", duration);
    }

    public String getSelectedDuration() {
        return ViewRefresher.get("SELECTED_DURATION", "");
    }

    /**
     * The list is stored as a JSON array string; for example ["a","b"] is written as the text
     * ["a","b"] and read back by getSelectedUserIds.
     */
    public void setSelectedUserIds(List<String> userIds) {
        String userIdsJson = ApiGson.getInstance().getGson().toJson(userIds);
        ViewRefresher.set("SELECTED_USER_ID", userIdsJson);
    }

    /**
     * Returns null when nothing is stored, but an empty list when "[]" was stored, so callers must
     * handle both.
     */
    public List<String> getSelectedUserIds() {
        String json = ViewRefresher.get("SELECTED_USER_ID", "");
        if (!json.equals("")) {
            Type t = new TypeToken<List<String>>() {
            }.getType();
            return ApiGson.getInstance().getGson().fromJson(json, t);
        }
        return null;
    }

    /**
     * In-memory only; null until setDealPipelines is called.
     */
    private List<DealPipeline> dealPipelines;

    // Colours given to users other than the logged-in one
    private static final List<String> colorPalette = Arrays.asList("#8C1E03", "#2600B0", "#5D4037", "#FFC007",
            "#C62717", "#5C31F7", "#8D6E63", "#F53636", "#8057FF", "#A1887F", "#FF6770", "#9B78FF", "#BCAAA4", "#003F42",
            "#880E4F", "#003F42", "#005E4B", "#005F64", "#C2185B", "#003F42", "#008066", "#0096A7", "#E91E63", "#9F911C",
            "#00AC7C", "#00B0B9", "#E41885", "#BCAC21", "#00CC88", "#00B0B9", "#F06292", "#D9C626", "#00D5AA", "#BF350C", "#33691E",
            "#3949AB", "#009688", "#E64919", "#689F38", "#5C6BC0", "#4DB6AC", "#BC5100", "#FF8965", "#DE5F00", "#8BC34A", "#FF6E01",
            "#9FA8DA", "#FF8E01"
    );

    public List<DealPipeline> getDealPipelines() {
        return dealPipelines;
    }

    public void setDealPipelines(List<DealPipeline> dealPipelinesArg) {
        this.dealPipelines = dealPipelinesArg;
    }

    private List<ActiveUser> activeUsers;

    /**
     * Null-safe: returns null when no login response is loaded.
     */
    public GeoLocationConfig getGeoLocationConfig2() {
        if (getLoginRes() != null) {
            return getLoginRes().getGeoLocationConfig();
        }
        return null;
    }

    public List<ActiveUser> getActiveUsers() {
        return activeUsers;
    }

    /**
     * Runs synchronously through toBlocking and returns the first user whose id equals the
     * argument. It returns null for a null or empty list and when no id matches; a null id never
     * matches, because equals(null) is false.
     */
    public ActiveUser getActiveUserById(String id) {

        if (activeUsers != null && activeUsers.size() > 0) {
            return Observable.from(activeUsers)
                    .filter(new Func1<ActiveUser, Boolean>() {
                        @Override
                        public Boolean call(ActiveUser activeUser) {
                            if (activeUser.getId().equals(id)) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .toBlocking()
                    .firstOrDefault(null);
        }
        return null;
    }

    /**
     * Gives every user a display colour before storing the list. The logged-in user gets the fixed
     * blue, and the others take colorPalette entries in turn, wrapping after the last one.
     * Example: with users [u1, me, u2], u1 gets palette[0], me gets the fixed colour and u2 gets
     * palette[1]. getUserId reads loginRes, so setLoginRes must have run first whenever the list
     * is non-null.
     */
    public void setActiveUsers(List<ActiveUser> activeUsers) {
        if (activeUsers != null) {
            String currentUserId = getUserId();
            int colorSize = colorPalette.size();
            int colorIndex = 0;
            for (int i = 0; i < activeUsers.size(); i++) {
                ActiveUser activeUser = activeUsers.get(i);
                // Ids are compared ignoring case, so "ABC" and "abc" are treated as the same user.
                if (currentUserId.equalsIgnoreCase(activeUser.getId())) {
                    activeUser.setColorCode("#1f62ff");
                } else {
                    // Wraps the palette index; with a palette of size n, the (n+1)-th other user
                    // gets palette[0] again.
                    colorIndex = colorIndex % colorSize;
                    activeUser.setColorCode(colorPalette.get(colorIndex));
                    colorIndex++;
                }
            }
        }
        this.activeUsers = activeUsers;
    }

    private SubscriptionDetail subscriptionDetail;

    public SubscriptionDetail getSubscriptionDetail() {
        return subscriptionDetail;
    }

    /**
     * Returns null both when no detail is loaded and when the detail holds no subscription.
     */
    public Subscription getSubscription() {
        if (subscriptionDetail != null) {
            return subscriptionDetail.getSubscription();
        }
        return null;
    }

    public void setSubscriptionDetail(SubscriptionDetail subscriptionDetailArg) {
        this.subscriptionDetail = subscriptionDetailArg;
    }

    /**
     * Reads loginRes directly, so it throws NullPointerException before setLoginRes; the same
     * holds for getEmailTextSize.
     */
    public String getEmailTextFont() {
        return loginRes.getEmailTextFont();
    }

    public int getEmailTextSize() {
        return loginRes.getEmailTextSize();
    }

    private List<TeamInbox> teamInboxes;
    /**
     * Lookup table for getTeamInboxById, set separately from the inbox list; nothing here keeps
     * the two in step.
     */
    private Map<String, TeamInbox> teamInboxMap;

    public void setTeamInboxes(List<TeamInbox> teamInboxes) {
        this.teamInboxes = teamInboxes;
    }

    public void setTeamInboxMap(Map<String, TeamInbox> teamInboxMap) {
        this.teamInboxMap = teamInboxMap;
    }

    /**
     * Returns null for a missing map, a null id or an empty id, without touching the map.
     */
    public TeamInbox getTeamInboxById(String id) {
        if (teamInboxMap == null || id == null || id.equals("")) {
            return null;
        }
        return teamInboxMap.get(id);
    }

    private List<TimeZone> timeZones;

    public List<TimeZone> getTimeZones() {
        return timeZones;
    }

    public void setTimeZones(List<TimeZone> timeZones) {
        this.timeZones = timeZones;
    }

    private Map<String, IconisedValue> iconisedValueMap;

    /**
     * Also replaced by setEditableFieldRes, which derives it from the activity "type" field.
     */
    public Map<String, IconisedValue> getIconisedValueMap2() {
        return iconisedValueMap;
    }

    public void setIconisedValueMap(Map<String, IconisedValue> iconisedValueMap) {
        this.iconisedValueMap = iconisedValueMap;
    }

    private List<TeamInboxFilter> teamInboxFilters;

    public List<TeamInboxFilter> getTeamInboxFilters() {
        return teamInboxFilters;
    }

    public void setTeamInboxFilters(List<TeamInboxFilter> teamInboxFilters) {
        this.teamInboxFilters = teamInboxFilters;
    }

    private List<Voicemail> voicemails;

    public List<Voicemail> getVoicemails() {
        return voicemails;
    }

    public void setVoicemails(List<Voicemail> voicemails) {
        this.voicemails = voicemails;
    }

    private List<Team> teams;

    public List<Team> getTeams() {
        return teams;
    }

    /**
     * Linear search that returns the first team with an equal id, or null when the list is null or
     * nothing matches.
     */
    public Team getTeamById(String teamId) {
        if (teams != null) {
            for (Team team : teams) {
                if (team.getId().equals(teamId)) {
                    return team;
                }
            }
        }
        return null;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    private List<SMTPConfig> smtpConfigs;

    public List<SMTPConfig> getSmtpConfigs() {
        return smtpConfigs;
    }

    public void setSmtpConfigs(List<SMTPConfig> smtpConfigs) {
        this.smtpConfigs = smtpConfigs;
    }

    public boolean isAutoSyncEnabled() {
        return autoSyncEnabled;
    }

    public void setAutoSyncEnabled(boolean autoSyncEnabled) {
        this.autoSyncEnabled = autoSyncEnabled;
    }

    /**
     * Latitude and longitude are in-memory only and default to 0.0 until set.
     */
    private double latitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    private double longitude;

    public String getDomainPrefix() {
        return domainPrefix;
    }

    public void setDomainPrefix(String domainPrefix) {
        this.domainPrefix = domainPrefix;
    }

    private List<TwilioNumber> twilioNumbers;

    public void setTwilioNumbers(List<TwilioNumber> twilioNumbers) {
        this.twilioNumbers = twilioNumbers;
    }

    /**
     * Starts as an empty list, and setBlockNumbers swaps null for a new empty list, so the methods
     * below normally find a list here.
     */
    private List<BlockNumber> blockNumbers = new ArrayList<>();

    /**
     * Filters the argument with StringUtils.filterPhoneNumber before comparing, then needs an
     * exact match with a stored blocked number.
     */
    public boolean isNumberBlocked(String phoneNumberToCheck) {
        boolean isNumberBlocked = false;
        if (blockNumbers != null) {
            String phoneFiltered = StringUtils.filterPhoneNumber(phoneNumberToCheck);
            for (int i = 0; i < blockNumbers.size(); i++) {
                if (blockNumbers.get(i).getBlockedNumber().equals(phoneFiltered)) {
                    isNumberBlocked = true;
                    break;
                }
            }
        }
        return isNumberBlocked;
    }

    /**
     * Removes only the first entry with the given id and stops; later duplicates stay.
     */
    public void removeBlockNumber(String blockNumberId) {
        if (blockNumbers != null) {
            for (int i = 0; i < blockNumbers.size(); i++) {
                if (blockNumbers.get(i).getId().equals(blockNumberId)) {
                    blockNumbers.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Compares the argument exactly as given, without filtering it first, so callers must pass the
     * number in the same form as it is stored.
     */
    public BlockNumber getBlockNumber(String phoneNumber) {
        if (blockNumbers != null) {
            for (int i = 0; i < blockNumbers.size(); i++) {
                BlockNumber blockNumber = blockNumbers.get(i);
                if (blockNumber.getBlockedNumber().equals(phoneNumber)) {
                    return blockNumber;
                }
            }
        }
        return null;
    }

    /**
     * Appends to the current list, so calling it twice with the same entries keeps duplicates.
     */
    public void addBlockNumbers(List<BlockNumber> blockedNumbers) {
        this.blockNumbers.addAll(blockedNumbers);
    }

    /**
     * Replaces the list; null becomes an empty list so that later addBlockNumbers calls have a
     * list to append to.
     */
    public void setBlockNumbers(List<BlockNumber> blockedNumbers) {
        if (blockedNumbers == null) {
            blockedNumbers = new ArrayList<>();
        }
        this.blockNumbers = blockedNumbers;
    }

    private Dashboard dashboard;

    /**
     * When none is set, builds a placeholder with id "" and name "Dashboard legacy" and caches it,
     * so later calls return that same object until setDashboard replaces it.
     */
    public Dashboard getDashboard() {
        if (dashboard == null) {
            Dashboard dashboard = new Dashboard();
            dashboard.setId("");
            dashboard.setName("Dashboard legacy");
            this.dashboard = dashboard;
        }
        return dashboard;
    }

    public void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    private String dashboardName = "";

    /**
     * Null or empty falls back to "Dashboard legacy", and that value is then kept in the field.
     */
    public String getDashboardName() {
        if (dashboardName == null || dashboardName.isEmpty()) {
            dashboardName = "Dashboard legacy";
        }
        return dashboardName;
    }

    public void setDashboardName(String dashboardName) {
        this.dashboardName = dashboardName;
    }

    public void setLastRateVersionName(String versionName) {
        ViewRefresher.set("LAST_RATE_VERSION_NAME", versionName);
    }

    public String getLastRateVersionName() {
        // "0.0.0" is returned until a version name has been stored.
        return ViewRefresher.get("LAST_RATE_VERSION_NAME", "0.0.0");
    }

    public int getAfterLogInAppOpenedCount() {
        return ViewRefresher.get("AFTER_LOG_IN_APP_OPENED_COUNT", 0);
    }

    /**
     * Reads, adds one and writes back, so a stored 3 becomes 4; a missing value counts as 0 and
     * becomes 1.
     */
    public void incrementAfterLogInAppOpenedCount() {
        int count = ViewRefresher.get("AFTER_LOG_IN_APP_OPENED_COUNT", 0);
        ViewRefresher.set("AFTER_LOG_IN_APP_OPENED_COUNT", count + 1);
    }

    public void resetAfterLogInAppOpenedCount() {
        ViewRefresher.set("AFTER_LOG_IN_APP_OPENED_COUNT", 0);
    }

    /**
     * Dereferences getLoginRes without a null check, so it needs a loaded login response.
     */
    public boolean isTwilioEnabled2() {
        return getLoginRes().isTwilioEnabled();
    }

    public void setIncomingCallAvailability(AvailabilityOption availabilityOption) {
        ViewRefresher.set("INCOMING_CALL_AVAILABILITY", availabilityOption.value);
    }

    /**
     * Falls back to DO_NOT_DISTURB both when nothing is stored and when the stored value maps to
     * no option.
     */
    public AvailabilityOption getIncomingCallAvailability() {
        AvailabilityOption ao = AvailabilityOption.fromValue(ViewRefresher.get("INCOMING_CALL_AVAILABILITY", AvailabilityOption.DO_NOT_DISTURB.value));
        return ao == null ? AvailabilityOption.DO_NOT_DISTURB : ao;
    }

    /**
     * Uses VIA_SALESMATE's value when nothing is stored; if the stored value maps to no option,
     * VIA_CELLULAR_NETWORK is returned instead.
     */
    public TextMessageAvailabilityOption getTextMessageAvailability() {
        TextMessageAvailabilityOption ao = TextMessageAvailabilityOption.fromValue(ViewRefresher.get("TEXT_MESSAGE_AVAILABILITY", TextMessageAvailabilityOption.VIA_SALESMATE.value));
        return ao == null ? TextMessageAvailabilityOption.VIA_CELLULAR_NETWORK : ao;
    }

    public void setTextMessageAvailability(TextMessageAvailabilityOption availabilityOption) {
        ViewRefresher.set("TEXT_MESSAGE_AVAILABILITY", availabilityOption.value);
    }

    public void setWifiCallVia(CallChannel callChannel) {
        ViewRefresher.set("WHILE_CONNECTED_TO_WIFI_CALL_VIA", callChannel.value);
    }

    /**
     * Wi-Fi and cellular routing use separate keys; each one falls back to VOIP when unset or
     * unrecognised.
     */
    public CallChannel getWifiCallVia() {
        CallChannel callChannel = CallChannel.fromValue(
                ViewRefresher.get("WHILE_CONNECTED_TO_WIFI_CALL_VIA", CallChannel.VOIP.value)
        );
        return callChannel == null ? CallChannel.VOIP : callChannel;
    }

    public CallChannel getCellularCallVia() {
        CallChannel callChannel = CallChannel.fromValue(
                ViewRefresher.get("WHILE_CONNECTED_TO_CELLULAR_NETWORK_CALL_VIA", CallChannel.VOIP.value)
        );
        return callChannel == null ? CallChannel.VOIP : callChannel;
    }

    public void setCellularCallVia(CallChannel callChannel) {
        ViewRefresher.set("WHILE_CONNECTED_TO_CELLULAR_NETWORK_CALL_VIA", callChannel.value);
    }

    private AssignedNumber assignedNumber;

    /**
     * When a JSON value is stored, parses it and overwrites the cached field; otherwise returns
     * whatever the field holds, which may be null.
     */
    public AssignedNumber getAssignedNumber() {
        String json = ViewRefresher.get("ASSIGNED_NUMBER", "");
        if (!json.equals("")) {
            assignedNumber = ApiGson.getInstance().getGson().fromJson(json, AssignedNumber.class);
        }
        return assignedNumber;
    }

    /**
     * Writes both the field and the stored JSON, so getAssignedNumber returns the same data after
     * clearInstance.
     */
    public void setAssignedNumber(AssignedNumber number) {
        this.assignedNumber = number;
        ViewRefresher.set("ASSIGNED_NUMBER", ApiGson.getInstance().getGson().toJson(number));
    }

    /**
     * Stored as a plain string under LOGIN_INFO; nothing in this class parses it.
     */
    public void setLoginInfo(String loginInfo) {
        ViewRefresher.set("LOGIN_INFO", loginInfo);
    }

    public String getLoginInfo() {
        return ViewRefresher.get("LOGIN_INFO", "");
    }

    public LoginRes getLoginRes() {
        return loginRes;
    }

    /**
     * Before storing a non-null response, initialises DateTimeHelper with its date format, time
     * format and timezone, so later date formatting follows the account's settings. This needs
     * getDateTimeSettings to be non-null. A null argument only clears the field and leaves
     * DateTimeHelper as it was.
     */
    public void setLoginRes(LoginRes res) {
        if (res != null) {
            DateTimeSettings dateTimeSettings = res.getDateTimeSettings();
            DateTimeHelper.getInstance().init(dateTimeSettings.getDateFormat(),
                    dateTimeSettings.getTimeFormat(),
                    dateTimeSettings.getTimezone()
            );
            timber.log.Timber.d("Time Zone Set : " + dateTimeSettings.getTimezone());
        }
        this.loginRes = res;
    }

    private AssignedNumberRes assignedNumberRes;

    public AssignedNumberRes getAssignedNumberRes() {
        return assignedNumberRes;
    }

    public void setAssignedNumberRes(AssignedNumberRes assignedNumberRes) {
        this.assignedNumberRes = assignedNumberRes;
    }

    /**
     * Never returns null: a missing response or a missing list both yield a new empty list.
     */
    public List<AssignedNumber> getAssignedNumbers() {
        if (assignedNumberRes != null) {
            List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
            if (assignedNumbers != null) {
                return assignedNumbers;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Filters each stored number and compares it with the argument as given, so the caller must
     * pass an already filtered number; returns the first match or null.
     */
    public AssignedNumber getAssignedNumberByNumber(String number) {
        if (assignedNumberRes != null) {
            List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
            if (assignedNumbers != null) {
                for (AssignedNumber assignedNumber : assignedNumbers) {
                    if (number.equals(StringUtils.filterPhoneNumber(assignedNumber.getNumber()))) {
                        return assignedNumber;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same matching rule as getAssignedNumberByNumber: stored numbers are filtered and the
     * argument is used as given.
     */
    public TwilioNumber getTwilioNumberByPhone(String phone) {
        if (twilioNumbers != null) {
            for (TwilioNumber twilioNumber : twilioNumbers) {
                String filteredNumber = StringUtils.filterPhoneNumber(twilioNumber.getPhoneNumber());
                if (phone.equals(filteredNumber)) {
                    return twilioNumber;
                }
            }
        }
        return null;
    }

    /**
     * Fixed to English regardless of the device locale; the currency formatters use
     * Locale.getDefault instead.
     */
    public Locale getLocale() {
        return Locale.ENGLISH;
    }

    public String getAppAccessKey() {
        return "YOUR_APP_ACCESS_KEY";
    }

    public String getAppPrivateKey() {
        return "YOUR_APP_PRIVATE_KEY";
    }

    /**
     * Fixed number of records requested per page.
     */
    public int getPageSize() {
        return 25;
    }

    public String getAppVersionCheckUrl() {
        return "https://accounts.crm-app.example/apis/checkAppVersion";
    }

    public String getDecodedValue() {
        return decodedValue;
    }

    /**
     * The Google API key (maps, places and geocoding); the same value as getDecodedValue.
     */
    public String getApiKey() {
        return decodedValue;
    }

    /**
     * Null is turned into "" here, so header values built from it are never null.
     */
    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Appended by getBaseUrl as the last path segment of every API URL.
     */
    public String getApiVersion() {
        return "v1";
    }

    /**
     * Each module's custom view filter id has its own key and defaults to "" when unset.
     */
    public String getDealCustomViewFilterId() {
        return ViewRefresher.get("DEAL_CUSTOM_VIEW_FILTER_ID", "");
    }

    public void setDealCustomViewFilterId(String dealCustomViewFilterId) {
        ViewRefresher.set("DEAL_CUSTOM_VIEW_FILTER_ID", dealCustomViewFilterId);
    }

    public String getDealPipelineFilterName() {
        return ViewRefresher.get("DEAL_PIPELINE_FILTER_NAME", "");
    }

    public void setDealPipelineFilterName(String dealPipelineFilterName) {
        ViewRefresher.set("DEAL_PIPELINE_FILTER_NAME", dealPipelineFilterName);
    }

    public String getReportFolderName() {
        return ViewRefresher.get("REPORT_FOLDER_NAME", "");
    }

    public void setReportFolderName(String reportFolderNameId) {
        ViewRefresher.set("REPORT_FOLDER_NAME", reportFolderNameId);
    }

    public String getActivityCustomViewFilterId() {
        return ViewRefresher.get("ACTIVITY_CUSTOM_VIEW_FILTER_ID", "");
    }

    public void setActivityCustomViewFilterId(String activityCustomViewFilterId) {
        ViewRefresher.set("ACTIVITY_CUSTOM_VIEW_FILTER_ID", activityCustomViewFilterId);
    }

    public String getCompanyCustomViewFilterId() {
        return ViewRefresher.get("COMPANY_CUSTOM_VIEW_FILTER_ID", "");
    }

    public void setCompanyCustomViewFilterId(String companyCustomViewFilterId) {
        ViewRefresher.set("COMPANY_CUSTOM_VIEW_FILTER_ID", companyCustomViewFilterId);
    }

    public String getContactCustomViewFilterId() {
        return ViewRefresher.get("CONTACT_CUSTOM_VIEW_FILTER_ID", "");
    }

    public void setContactCustomViewFilterId(String contactCustomViewFilterId) {
        ViewRefresher.set("CONTACT_CUSTOM_VIEW_FILTER_ID", contactCustomViewFilterId);
    }

    /**
     * Defaults when nothing is stored: 2 miles, record type 0 and selected option 0.
     */
    public int getMapMiles() {
        return ViewRefresher.get("MAP_MILES", 2);
    }

    public int getMapRecordType() {
        return ViewRefresher.get("MAP_RECORD_TYPE", 0);
    }

    public int getMapMileSelectedOption() {
        return ViewRefresher.get("MAP_MILE_SELECTED_OPTION", 0);
    }

    public void setMapMiles(int miles) {
        ViewRefresher.set("MAP_MILES", miles);
    }

    public void setMapRecordType(int recordType) {
        ViewRefresher.set("MAP_RECORD_TYPE", recordType);
    }

    public void setMapMileSelectedOption(int selectedOption) {
        ViewRefresher.set("MAP_MILE_SELECTED_OPTION", selectedOption);
    }

    /**
     * Returns true until something has been stored under askedCallLogKey.
     */
    public boolean getAskedCallLogFirstTime() {
        return ViewRefresher.get(askedCallLogKey, true);
    }

    public void setAskedCallLogFirstTime(boolean options) {
        ViewRefresher.set(askedCallLogKey, options);
    }

    public void setTwilioAccessToken(String twilioAccessToken) {
        ViewRefresher.set("TWILLIO_ACCESS_TOKEN", twilioAccessToken);
    }

    public String getTwilioAccessToken() {
        return ViewRefresher.get("TWILLIO_ACCESS_TOKEN", "");
    }

    public void setCallMonitoring(boolean isCallMonitoring) {
        ViewRefresher.set("CALL_MONITORING", isCallMonitoring);
    }

    public boolean isCallMonitoring() {
        return ViewRefresher.get("CALL_MONITORING", false);
    }

    public void setSubDomain(String subDomain) {
        ViewRefresher.set("SUB_DOMAIN", subDomain);
    }

    public String getSubDomain() {
        return ViewRefresher.get("SUB_DOMAIN", "");
    }

    public DateTimeSettings getDateTimeSettings() {
        if (loginRes != null) {
            return loginRes.getDateTimeSettings();
        }
        return null;
    }

    /**
     * Looks the module up by name and compares ids ignoring case; false when no such module exists
     * or no login response is loaded.
     */
    public boolean isModuleWithId(String id, String moduleName) {
        Module module = AppPreferences.getInstance().getModuleByName(moduleName);
        return module != null && module.getId().equalsIgnoreCase(id);
    }

    /**
     * Null-safe on loginRes, but returns null for names missing from the module map.
     */
    public Module getModuleByName(String moduleName) {
        if (loginRes != null) {
            return loginRes.getModuleHashMapByName().get(moduleName);
        }
        return null;
    }

    public Module getModuleById(String moduleId) {
        if (loginRes != null) {
            return loginRes.getModuleHashMapById().get(moduleId);
        }
        return null;
    }

    /**
     * Maps a module id to a record type word, comparing ids ignoring case: the Contact module
     * gives "contact", Company gives "company", Task gives "activity" and Deal gives "deal". Any
     * other id gives "". All four modules must exist, because each getId is called without a null
     * check.
     */
    public String getRecordTypeName(String moduleId) {
        Module contactModule = getModuleByName("Contact");
        Module companyModule = getModuleByName("Company");
        Module activityModule = getModuleByName("Task");
        Module dealModule = getModuleByName("Deal");

        if (moduleId.equalsIgnoreCase(contactModule.getId())) {
            return "contact";

        } else if (moduleId.equalsIgnoreCase(companyModule.getId())) {
            return "company";

        } else if (moduleId.equalsIgnoreCase(activityModule.getId())) {
            return "activity";

        } else if (moduleId.equalsIgnoreCase(dealModule.getId())) {
            return "deal";

        }
        return "";
    }

    /**
     * True whenever the login response contains a module named "Product".
     */
    public boolean hasProductModule() {
        return getModuleByName("Product") != null;
    }

    /**
     * Needs loginRes; setActiveUsers calls this.
     */
    public String getUserId() {
        return loginRes.getId();
    }

    /**
     * Picks the region domain from serverHost: null or "" gives the default domain, a host
     * containing the EU domain gives the EU domain, and any other host gives the default domain.
     */
    public String getServerDomain() {
        return (serverHost == null || serverHost.equals("")) ? "crm-app.example" :
                (serverHost.contains("crm-app-eu.example") ? "crm-app-eu.example" : "crm-app.example");
    }

    /**
     * Joins the Retrofit base URL, a slash and the API version, for example base + "/v1".
     */
    public String getBaseUrl() {
        return RetrofitProvider.getInstance().getBaseUrl() + "/" + getApiVersion();
    }

    /**
     * Needs loginRes and its permission map loaded.
     */
    public boolean hasPermission(PermissionType permissionType) {
        PermissionMap permissionMap = loginRes.getPermissionMap();
        return permissionMap.get(permissionType);
    }

    /**
     * Adds no separator, so the path must start with "/"; for example "/deals" gives base +
     * "/v1/deals".
     */
    public String buildApiUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * Builds the same string as buildApiUrl for the same path.
     */
    public String buildAppUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * On Android M and above asks for the storage permission first;
     * then resolves the download link and starts the download.
     *
     * @param fileName name for the downloaded file
     * @param url      link to download
     * @param mimeType MIME type of the file
     */
    public void downloadFileWithPermission(Context context, final String fileName, final String url, final String mimeType) {
        // API level 23 is Android M, where storage access needs a runtime grant; older versions
        // resolve the link straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionDeniedDialog permissionListener = PermissionDeniedDialog.Builder.create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            timber.log.Timber.d("Download URL :" + url);
                            resolveDownloadUrl(url, fileName, mimeType);
                        }
                    })
                    .build();
            // When a Dexter request is already running, nothing is requested and this download is
            // not started.
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(permissionListener, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {

            // Below M no permission prompt is shown and the link is resolved at once.
            timber.log.Timber.d("Download URL :%s", url);

            resolveDownloadUrl(url, fileName, mimeType);
        }
    }

    /**
     * On Android M and above asks for the storage permission and then downloads with the system DownloadManager;
     * below M downloads with a progress notification.
     *
     * @param fileName name for the downloaded file
     * @param url      link to download
     * @param mimeType MIME type of the file
     */
    public void downloadFileDirect(Context context, final String fileName, final String url, final String mimeType) {

        // Unlike downloadFileWithPermission, the URL is used directly with no server lookup first.
        if (Build.VERSION.SDK_INT >= 23) {

            PermissionDeniedDialog permissionListener = PermissionDeniedDialog.Builder.create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            timber.log.Timber.d("Download URL :" + url);
                            enqueueDownloadManager(url, fileName, mimeType);
                        }
                    })
                    .build();
            // Same guard as above: a running Dexter request means this call starts no download.
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(permissionListener, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        } else {

            timber.log.Timber.d("Download URL :%s", url);

            // Below M the mimeType argument is not used, because downloadWithNotification takes
            // only the URL and name.
            downloadWithNotification(url, fileName);
        }
    }

    /**
     * Requests the given link, reads the file URL from the server's response
     * and starts the download with that URL.
     *
     * @param url      link that is requested first
     * @param fileName Name to be assigned in downloaded file
     * @param mimeType Mime type of the download file
     */
    private void resolveDownloadUrl(final String url, final String fileName, final String mimeType) {
        // Carries the file name and URL together in one entry through the stream. The map step,
        // run on the io scheduler, calls the link and swaps the entry's value for the resolved
        // URL. Any failure emits null instead of an entry. The result is delivered on the main
        // thread, where handleResult starts the download.
        Observable.just(new AbstractMap.SimpleEntry<>(fileName, url))
                .map(new Func1<AbstractMap.SimpleEntry<String, String>, AbstractMap.SimpleEntry<String, String>>() {
                    @Override
                    public AbstractMap.SimpleEntry<String, String> call(AbstractMap.SimpleEntry<String, String> simpleEntry) {
                        final Request request = new Request.Builder()
                                .url(simpleEntry.getValue())//Sending original url in request, not resolved url
                                .build();
                        Response response = null;
                        try {
                            // A blocking call, allowed here because subscribeOn moves the map step
                            // off the main thread; an IOException emits null.
                            response = FirebasePerfOkHttpClient.execute(ApiClientFactory.getInstance().getDefaultClient().newCall(request));
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                        // Only a successful HTTP status whose JSON result reports success yields
                        // an entry; every other case falls through and emits null.
                        if (response.isSuccessful()) {
                            try {
                                DownloadUrlRes downloadUrlRes = ApiGson.getInstance().getGson().fromJson(response.body().string(), DownloadUrlRes.class);
                                if (downloadUrlRes.getResult().isSuccess()) {
                                    simpleEntry.setValue(downloadUrlRes.getUrl());
                                    return simpleEntry;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on failure paths only; the success path returns before this
                        // line.
                        response.close();
                        return null;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<AbstractMap.SimpleEntry<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Both terminal callbacks are empty, so an exception thrown inside the map
                    // step ends the stream without any message to the user.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AbstractMap.SimpleEntry<String, String> simpleEntry) {
                        handleResult(simpleEntry);
                    }

                    // Ignores null entries, so failed resolutions end silently; otherwise it picks
                    // the downloader by API level, as the callers do.
                    public void handleResult(AbstractMap.SimpleEntry<String, String> simpleEntry) {
                        if (simpleEntry != null) {
                            String resolvedUrl = simpleEntry.getValue();
                            String resolvedFileName = simpleEntry.getKey();

                            // On M and above the permission was already granted by the caller's
                            // flow, so DownloadManager can write to Downloads.
                            if (Build.VERSION.SDK_INT >= 23) {

                                enqueueDownloadManager(resolvedUrl, resolvedFileName, mimeType);

                            } else {

                                downloadWithNotification(resolvedUrl, resolvedFileName);
                            }
                        }
                    }
                });
    }

    /**
     * Starts the download with the system DownloadManager.
     *
     * @param url      Url to be downloaded
     * @param fileName file name of the downloaded item
     * @param mimeType MIME type set on the request when not empty
     */
    private void enqueueDownloadManager(String url, String fileName, String mimeType) {
        // Returns without a toast or download when the name would resolve outside the Downloads
        // folder.
        if (!isInsideDownloadsDir(fileName)) {
            return;
        }
        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.file_download_message, fileName), Toast.LENGTH_SHORT).show();
        DownloadManager manager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Sends the same four headers as downloadWithNotification, read from the current
        // singleton, so the server can authorise the request.
        request.addRequestHeader("AppAccessKey", getInstance().getAppAccessKey())
                .addRequestHeader("AppPrivateKey", getInstance().getAppPrivateKey())
                .addRequestHeader("accessToken", getInstance().getAccessToken())
                .addRequestHeader("x-linkname", getInstance().getServerHost())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setTitle(fileName)
                .setDescription("Downloading a file")
                .setVisibleInDownloadsUi(true);
        // Without a MIME type the request keeps DownloadManager's own handling; null and "" are
        // treated alike.
        if (mimeType != null && !mimeType.equals("")) {
            request.setMimeType(mimeType);
        }
        manager.enqueue(request);
    }

    /**
     * Downloads the file with the file downloader library, showing the progress in a notification.
     *
     * @param url      Url to be downloaded
     * @param fileName file name of the downloaded item
     */
    private void downloadWithNotification(String url, String fileName) {
        // Same name check as enqueueDownloadManager; a rejected name shows no notification.
        if (!isInsideDownloadsDir(fileName)) {
            return;
        }
        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.file_download_message, fileName), Toast.LENGTH_SHORT).show();
        final NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance());
        builder.setContentTitle("Downloading File");
        builder.setContentText(fileName);
        // Indeterminate progress: the bar is never updated with byte counts, and only the end
        // state replaces it.
        builder.setProgress(100, 0, true);
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.ic_file_download);
        final Notification notification = builder.build();
        // Truncating the current milliseconds to int gives each download its own notification id,
        // which the error and completion callbacks reuse to replace this notification.
        final int notificationId = (int) System.currentTimeMillis();
        notificationManager.notify(notificationId, notification);

        // Builds the same destination that isInsideDownloadsDir checked above.
        String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName;

        timber.log.Timber.d("Destination Download Path :" + destPath);

        FileDownloader.getImpl()
                .create(url)
                .setPath(destPath)
                .addHeader("AppAccessKey", getInstance().getAppAccessKey())
                .addHeader("AppPrivateKey", getInstance().getAppPrivateKey())
                .addHeader("accessToken", getInstance().getAccessToken())
                .addHeader("x-linkname", getInstance().getServerHost())
                .setListener(new FileDownloadSampleListener() {
                    // Only logs the bytes so far; the notification is not updated here.
                    @Override
                    protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        timber.log.Timber.d("------->Downloading :" + soFarBytes + "/" + totalBytes);
                    }

                    // Replaces the running notification under the same id with a dismissible one
                    // that has its progress bar removed.
                    @Override
                    protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        builder.setContentTitle("Download Failed");
                        builder.setOngoing(false);
                        builder.setProgress(0, 0, false);
                        notificationManager.notify(notificationId, builder.build());
                        e.printStackTrace();
                    }

                    // Same update as error, but with the completed title.
                    @Override
                    protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                        super.completed(task);
                        builder.setContentTitle("Download Completed");
                        builder.setOngoing(false);
                        builder.setProgress(0, 0, false);
                        notificationManager.notify(notificationId, builder.build());
                    }
                }).start();
    }

    /**
     * Resolves both the Downloads folder and the target to canonical paths, so "." and ".."
     * segments and links are resolved before the prefix test. The target must lie strictly under
     * the folder: "a.pdf" passes, "../a.pdf" resolves to the parent and fails, and a name that
     * resolves to the folder itself fails because the separator is required. An IOException counts
     * as outside.
     */
    private static boolean isInsideDownloadsDir(String fileName) {
        try {
            File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
            // String.valueOf turns a null name into the text "null" instead of throwing.
            File target = new File(base, String.valueOf(fileName)).getCanonicalFile();
            // Appending the separator stops a sibling folder whose name only starts with
            // "Download" from passing the prefix test.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fills the account's display template by replacing {{code}}, {{amount}} and {{symbol}}. The
     * amount is parsed from text and formatted in the default locale with at most two decimals.
     * Example in an English locale: "1234.567" becomes "1,234.57", and the template
     * "{{symbol}}{{amount}}" with "$" gives "$1,234.57". Text that is not a number makes
     * parseDouble throw NumberFormatException.
     */
    public String formatCurrencyFromString(String currencyCode, String symbol, String amountStr) {
        String format = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();

        double amount = Double.parseDouble(amountStr);
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        nf.setMaximumFractionDigits(2);
        String amountStrFormatted = nf.format(amount);

        return format.replace("{{code}}", currencyCode)
                .replace("{{amount}}", amountStrFormatted)
                .replace("{{symbol}}", symbol);

    }

    /**
     * Formats a whole number with grouping and no decimals, so 1500 becomes "1,500" in an English
     * locale before the template replacements.
     */
    public String formatCurrencyFromLong(String currencyCode, String symbol, long amount) {
        String format = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        String amountStrFormatted = nf.format(amount);

        return format.replace("{{code}}", currencyCode)
                .replace("{{amount}}", amountStrFormatted)
                .replace("{{symbol}}", symbol);
    }

    /**
     * Always shows exactly two decimals: 5.0 becomes "5.00" and 2.345 becomes "2.34" under
     * NumberFormat's default half-even rounding.
     */
    public String formatCurrencyFromDouble(String currencyCode, String symbol, double amount) {
        String format = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        String amountStrFormatted = nf.format(amount);

        return format.replace("{{code}}", currencyCode)
                .replace("{{amount}}", amountStrFormatted)
                .replace("{{symbol}}", symbol);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the application's content resolver.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * "Company" gives "companies"; every other name is lower-cased with "s" added, so "Deal" gives
     * "deals" and "Task" gives "tasks".
     */
    public String getModulePluralName(String module) {

        return module.equals("Company") ? "companies" : module.toLowerCase() + "s";


    }

    public void setCurrencyMap(Map<String, Currency> map) {
        this.currencyMap = map;
    }

    public Map<String, Currency> getCurrencyMap() {
        return currencyMap;
    }

    public EditableFieldRes getEditableFieldRes() {
        return editableFieldRes;
    }

    /**
     * When the argument is not null, also replaces the iconised value map with the options of the
     * activity field "type". That field and its option chain must be present. A null argument
     * leaves the previous iconised map in place.
     */
    public void setEditableFieldRes(EditableFieldRes editableFieldRes) {
        this.editableFieldRes = editableFieldRes;
        if (editableFieldRes != null) {
            FormField typeFormField = editableFieldRes.getActivityFieldMap().get("type");
            setIconisedValueMap(typeFormField.getFieldOptions().getFieldOptionIconisedValues().getIconisedValueMap());
        }
    }

    public CalendarViewPreference getCalendarViewPreference() {
        return loginRes.getCalendarViewPreference();
    }

    public MediaPreference getMediaPreference(){
        return loginRes.getMediaPreference();
    }

    /**
     * Returns ids in list order; a null list gives an empty list.
     */
    public List<String> getUserIds(List<ActiveUser> activeUsers) {
        List<String> userIds = new ArrayList<>();
        if (activeUsers != null) {
            for (int i = 0; i < activeUsers.size(); i++) {
                userIds.add(activeUsers.get(i).getId());
            }
        }
        return userIds;
    }

    /**
     * Adds one element per id, null for unknown ids, so the result has the same size and order as
     * the input.
     */
    public List<ActiveUser> getActiveUsersByIds(List<String> ids) {
        List<ActiveUser> activeUsers = new ArrayList<>();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                activeUsers.add(getActiveUserById(ids.get(i)));
            }
        }
        return activeUsers;
    }

    /**
     * Only drops the static reference; values kept through ViewRefresher stay stored and are seen
     * again by the next instance.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Sends the user's name and email from loginRes to Intercom, along with created_at as the
     * current time in whole seconds (for example 12345678 ms becomes "12345"), plus the link and
     * user id built below; it needs a loaded login response.
     */
    public void updateIntercomUser() {
        // Update User attributes
        UserAttributes userAttributes = new UserAttributes.Builder()
                .withName(AppPreferences.getInstance().getLoginRes().getFullName()) // Name
                .withEmail(AppPreferences.getInstance().getLoginRes().getEmail()) // Email
                .withCustomAttribute("created_at", String.valueOf(System.currentTimeMillis() / 1000))
                .withCustomAttribute("link", getIntercomLink())
                .withCustomAttribute("user_id", getIntercomUserId())
                .build();
        Intercom.client().updateUser(userAttributes);
    }

    /**
     * Subdomain and region domain joined by a dot; with subdomain "acme" this is "acme." followed
     * by the domain from getServerDomain.
     */
    private String getIntercomLink() {
        return AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain();
    }

    /**
     * The link from getIntercomLink followed by "_" and the login email, so the same email on two
     * subdomains gives two distinct ids.
     */
    private String getIntercomUserId() {
        return AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain() +
                "_" + AppPreferences.getInstance().getLoginRes().getEmail();
    }

}
