/*
 * Holds the data of a login response in one mutable object: a session token, user identity and
 * contact strings, email and call settings, the available modules with two lookup maps, a
 * permission map, several settings objects, and counters and flags. Each field is read and written
 * through a plain getter and setter, except the permission map, which is filled through
 * loadPermissionMap. Most String fields and all collections start non-null, while the settings
 * objects, id and loginResJsonString start null, so what a getter returns before its setter runs
 * depends on the field.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.CalendarViewPreference;
import com.zalbezo.salesmate.webservices.models.CurrencySettings;
import com.zalbezo.salesmate.webservices.models.DateTimeSettings;
import com.zalbezo.salesmate.webservices.models.EmailTrackingAppConfig;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.MediaPreference;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.PermissionMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginRes extends BaseRes {
    /**
     * Starts null, unlike most String fields here, so getLoginResJsonString returns null until
     * setLoginResJsonString is called.
     */
    private String loginResJsonString;
    /**
     * Because of the empty-string initializers on this and most other String fields, a getter
     * returns "" rather than null for a field never set; a setter passed null still stores null,
     * and only getHostname guards against that.
     */
    private String sessionToken = "";
    private String fullName = "";
    private String firstName = "";
    private String lastName = "";
    /**
     * Has no initializer, so getId returns null until setId runs; callers comparing ids should
     * allow for that.
     */
    private String id;
    /**
     * Declares two fields on one line, and both start as empty strings.
     */
    private String email = "", mobile = "";
    private String emailToken = "";
    private String allowedEmail = "";
    private String profile = "";
    private String photo = "";
    private String role = "";
    private String nickName = "";
    private String hostname = "";
    /**
     * Starts as an empty list. setEmailSharedWith replaces the reference instead of adding to it,
     * and the getter hands out this same list, so changes made through it show up here.
     */
    private List<Integer> emailSharedWith = new ArrayList<>();
    private boolean invitationAccepted = false;
    private String emailSignature = "";
    private String emailSignaturePlacement = "";
    private String disclaimer = "";
    private String gmailIntegrationLink = "";
    private boolean forcePasswordReset;
    private String changedEmail = "";
    /**
     * The module list and the two maps below are separate structures, and none of their setters
     * touches the others. Whoever fills this object must set all three if lookups by id and by
     * name are to agree with the list.
     */
    private List<Module> availableModuleList = new ArrayList<>();
    private List<String> availableTokens = new ArrayList<>();
    private Map<String, Module> moduleHashMapById = new HashMap<>();
    private Map<String, Module> moduleHashMapByName = new HashMap<>();
    /**
     * Created with the object and never replaced, since no setter exists; loadPermissionMap fills
     * this instance instead.
     */
    private PermissionMap permissionMap = new PermissionMap();
    /**
     * Like the other settings objects below, this stays null until its setter runs, so readers
     * must check for null.
     */
    private CurrencySettings currencySettings;
    private DateTimeSettings dateTimeSettings;
    /**
     * Both counters start at 0 and change only through their setters; nothing here increments
     * them.
     */
    private int unreadEmailCount;
    private int unreadNotificationCount;
    private EmailTrackingAppConfig emailTrackingAppConfig;
    private boolean userSpecificEmailTrackingEnabled;
    private boolean calenderSyncEnabled;
    private int profileId;
    private boolean twilioEnabled;
    private String defaultNumber = "";
    private boolean recieveCallOnPhone = false;
    private boolean receiveCallOnApp = false;
    private String subscriptionExpiryDate = "";
    private GeoLocationConfig geoLocationConfig;
    private String emailTextFont = "";
    private int emailTextSize;
    private boolean automaticLinkDealPreference = false;
    private CalendarViewPreference calendarViewPreference;
    /**
     * Starts empty. setCurrentViewMap replaces the reference, and getCurrentViewMap returns that
     * same map.
     */
    private Map<String, String> currentViewMap = new HashMap<>();
    private MediaPreference mediaPreference;

    /**
     * An int with no initializer, so it reads 0 until setAndroidRequiredAppVersion is called.
     */
    private int androidRequiredAppVersion;

    public String getEmailSignaturePlacement() {
        return emailSignaturePlacement;
    }

    public void setEmailSignaturePlacement(String emailSignaturePlacement) {
        this.emailSignaturePlacement = emailSignaturePlacement;
    }

    public String getLoginResJsonString() {
        return loginResJsonString;
    }

    public void setLoginResJsonString(String loginResJsonString) {
        this.loginResJsonString = loginResJsonString;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }

    public int getUnreadEmailCount() {
        return unreadEmailCount;
    }

    public void setUnreadEmailCount(int unreadEmailCount) {
        this.unreadEmailCount = unreadEmailCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmailToken() {
        return emailToken;
    }

    public void setEmailToken(String emailToken) {
        this.emailToken = emailToken;
    }

    public String getAllowedEmail() {
        return allowedEmail;
    }

    public void setAllowedEmail(String allowedEmail) {
        this.allowedEmail = allowedEmail;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The only getter here with a null guard. After setHostname(null) the field holds null, but
     * this returns "", so callers can concatenate or compare the result without their own null
     * check.
     */
    public String getHostname() {
        if (hostname != null) {
            return hostname;
        } else {
            return "";
        }
    }

    /**
     * Stores the argument as given, null included; the getter turns null into an empty string.
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public boolean isForcePasswordReset() {
        return forcePasswordReset;
    }

    public void setForcePasswordReset(boolean forcePasswordReset) {
        this.forcePasswordReset = forcePasswordReset;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getEmailSharedWith() {
        return emailSharedWith;
    }

    public void setEmailSharedWith(List<Integer> emailSharedWith) {
        this.emailSharedWith = emailSharedWith;
    }

    public boolean isInvitationAccepted() {
        return invitationAccepted;
    }

    public void setInvitationAccepted(boolean invitationAccepted) {
        this.invitationAccepted = invitationAccepted;
    }

    public String getEmailSignature() {
        return emailSignature;
    }

    public void setEmailSignature(String emailSignature) {
        this.emailSignature = emailSignature;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getGmailIntegrationLink() {
        return gmailIntegrationLink;
    }

    public void setGmailIntegrationLink(String gmailIntegrationLink) {
        this.gmailIntegrationLink = gmailIntegrationLink;
    }

    public String getChangedEmail() {
        return changedEmail;
    }

    public void setChangedEmail(String changedEmail) {
        this.changedEmail = changedEmail;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public List<Module> getAvailableModuleList() {
        return availableModuleList;
    }

    /**
     * Replaces only the list; moduleHashMapById and moduleHashMapByName keep whatever they held
     * before.
     */
    public void setAvailableModuleList(List<Module> availableModuleList) {
        this.availableModuleList = availableModuleList;
    }

    /**
     * Replacing this map changes neither the module list nor the by-name map.
     */
    public void setModuleHashMapById(Map<String, Module> moduleHashMapById) {
        this.moduleHashMapById = moduleHashMapById;
    }

    public List<String> getAvailableTokens() {
        return availableTokens;
    }

    public void setAvailableTokens(List<String> availableTokens) {
        this.availableTokens = availableTokens;
    }

    public CurrencySettings getCurrencySettings() {
        return currencySettings;
    }

    public void setCurrencySettings(CurrencySettings currencySettings) {
        this.currencySettings = currencySettings;
    }

    public DateTimeSettings getDateTimeSettings() {
        return dateTimeSettings;
    }

    public void setDateTimeSettings(DateTimeSettings dateTimeSettings) {
        this.dateTimeSettings = dateTimeSettings;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored map itself, so a module a caller puts into it is found by later lookups.
     */
    public Map<String, Module> getModuleHashMapById() {
        return moduleHashMapById;
    }

    public void setCurrentViewMap(Map<String, String> currentViewMap) {
        this.currentViewMap = currentViewMap;
    }

    public Map<String, String> getCurrentViewMap() {
        return currentViewMap;
    }

    /**
     * Returns the stored by-name map itself, holding whatever came in through
     * setModuleHashMapByName or through direct changes to this map.
     */
    public Map<String, Module> getModuleHashMapByName() {
        return moduleHashMapByName;
    }

    public void setModuleHashMapByName(Map<String, Module> moduleHashMapByName) {
        this.moduleHashMapByName = moduleHashMapByName;
    }

    /**
     * Passes the list to initPermissions on the permission map created with this object. Calling
     * it again works on that same instance, and how earlier entries are treated is up to
     * PermissionMap.
     */
    public void loadPermissionMap(List<String> permissionList) {
        permissionMap.initPermissions(permissionList);
    }

    /**
     * Always returns the instance created at construction, so a reference taken before
     * loadPermissionMap runs still sees what that call loads.
     */
    public PermissionMap getPermissionMap() {
        return permissionMap;
    }

    public int getAndroidRequiredAppVersion() {
        return androidRequiredAppVersion;
    }

    public void setAndroidRequiredAppVersion(int androidRequiredAppVersion) {
        this.androidRequiredAppVersion = androidRequiredAppVersion;
    }

    public EmailTrackingAppConfig getEmailTrackingAppConfig() {
        return emailTrackingAppConfig;
    }

    public void setEmailTrackingAppConfig(EmailTrackingAppConfig emailTrackingAppConfig) {
        this.emailTrackingAppConfig = emailTrackingAppConfig;
    }

    public boolean isUserSpecificEmailTrackingEnabled() {
        return userSpecificEmailTrackingEnabled;
    }

    public void setUserSpecificEmailTrackingEnabled(boolean userSpecificEmailTrackingEnabled) {
        this.userSpecificEmailTrackingEnabled = userSpecificEmailTrackingEnabled;
    }

    public boolean isCalenderSyncEnabled() {
        return calenderSyncEnabled;
    }

    public void setCalenderSyncEnabled(boolean calenderSyncEnabled) {
        this.calenderSyncEnabled = calenderSyncEnabled;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public boolean isTwilioEnabled() {
        return twilioEnabled;
    }

    public void setTwilioEnabled(boolean twilioEnabled) {
        this.twilioEnabled = twilioEnabled;
    }

    public String getDefaultNumber() {
        return defaultNumber;
    }

    public void setDefaultNumber(String defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    /**
     * This flag and receiveCallOnApp are independent booleans, both false by default, and nothing
     * here stops both from being true at once.
     */
    public boolean isRecieveCallOnPhone() {
        return recieveCallOnPhone;
    }

    public void setRecieveCallOnPhone(boolean recieveCallOnPhone) {
        this.recieveCallOnPhone = recieveCallOnPhone;
    }

    public boolean isReceiveCallOnApp() {
        return receiveCallOnApp;
    }

    public void setReceiveCallOnApp(boolean receiveCallOnApp) {
        this.receiveCallOnApp = receiveCallOnApp;
    }

    /**
     * Kept as the String it was set with; no date parsing or checking happens here.
     */
    public String getSubscriptionExpiryDate() {
        return subscriptionExpiryDate;
    }

    public void setSubscriptionExpiryDate(String subscriptionExpiryDate) {
        this.subscriptionExpiryDate = subscriptionExpiryDate;
    }

    public GeoLocationConfig getGeoLocationConfig() {
        return geoLocationConfig;
    }

    public void setGeoLocationConfig(GeoLocationConfig geoLocationConfig) {
        this.geoLocationConfig = geoLocationConfig;
    }

    public String getEmailTextFont() {
        return emailTextFont;
    }

    public void setEmailTextFont(String emailTextFont) {
        this.emailTextFont = emailTextFont;
    }

    /**
     * Reads 0 until setEmailTextSize is called, and no range is enforced.
     */
    public int getEmailTextSize() {
        return emailTextSize;
    }

    public void setEmailTextSize(int emailTextSize) {
        this.emailTextSize = emailTextSize;
    }

    public boolean isAutomaticLinkDealPreference() {
        return automaticLinkDealPreference;
    }

    public void setAutomaticLinkDealPreference(boolean automaticLinkDealPreference) {
        this.automaticLinkDealPreference = automaticLinkDealPreference;
    }

    /**
     * Null until setCalendarViewPreference runs, like mediaPreference below.
     */
    public CalendarViewPreference getCalendarViewPreference() {
        return calendarViewPreference;
    }

    public void setCalendarViewPreference(CalendarViewPreference calendarViewPreference) {
        this.calendarViewPreference = calendarViewPreference;
    }

    public MediaPreference getMediaPreference() {
        return mediaPreference;
    }

    public void setMediaPreference(MediaPreference mediaPreference) {
        this.mediaPreference = mediaPreference;
    }
}
