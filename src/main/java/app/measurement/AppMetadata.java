/*
 * Holds one immutable snapshot of an app's identity, versions, timestamps, counters and consent
 * flags, and serialises it into an Android Parcel as a sequence of numbered fields. Both
 * constructors only copy their arguments into final fields, so an instance never changes after
 * construction. The second constructor also passes the package name to BundleValidator.validate
 * first. writeToParcel opens one outer header, writes each field under its own id, and closes that
 * header with the position it got at the start. Android rebuilds instances from a parcel through
 * the CREATOR field.
 */
package app.measurement;

import app.parcel.AbstractSafeParcelable;
import app.parcel.ParcelCreator;
import app.parcel.ParcelWriter;
import app.client.BundleValidator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppMetadata extends AbstractSafeParcelable {
    /**
     * Android finds this static field by name when it rebuilds a Parcelable, so it must stay
     * public, static and named exactly CREATOR. The number is handed to ParcelCreator as it
     * stands.
     */
    public static final Parcelable.Creator<AppMetadata> CREATOR = new ParcelCreator(19);
    public final String appDisplayName;
    public final String appInstallSource;
    public final String appInstanceId;
    public final String appStoreSource;
    public final String appVersion;
    /**
     * Boxed so that null can mean "not set". In that case writeToParcel leaves field 21 out
     * entirely instead of writing false.
     */
    public final Boolean adPersonalizationEnabled;
    public final String adStorageConsent;
    public final boolean adsEnabled;
    public final boolean analyticsEnabled;
    public final long attributionTime;
    public final long creationTime;
    public final boolean dataCollectionDefault;
    public final boolean debugEnabled;
    public final String deviceLanguage;
    public final String deviceModel;
    public final String dynamicLinkDomain;
    public final String appSignature;
    public final int eventCount;
    public final int firstOpenCount;
    public final long firstOpenedTime;
    public final String firebaseAppId;
    public final String firebaseInstanceId;
    public final String gmpAppId;
    public final long installTime;
    /**
     * Raw list of strings. A null list and an empty list produce different parcels: for null,
     * field 23 is not written at all, while an empty list still writes field 23 with no entries.
     */
    public final List experimentIds;
    public final long lastActivityTime;
    public final long lastBundleTime;
    public final boolean measurementEnabled;
    public final String packageName;
    public final int sampleRate;
    public final int sessionCount;
    public final long sessionTimeout;
    public final long lastUpdateTime;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns the position where this object's block starts. That value must be
        // kept and handed to finishHeader at the very end, after every field, so the block covers
        // all of them.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.packageName);
        ParcelWriter.writeString(parcel, 3, this.firebaseInstanceId);
        ParcelWriter.writeString(parcel, 4, this.firebaseAppId);
        ParcelWriter.writeString(parcel, 5, this.gmpAppId);
        // Each fixed-size field is written as a header holding the field id and the byte size that
        // follows: 8 here for a long, and 4 below for each int or boolean. The size must match the
        // parcel.write call right after it, or the header no longer describes the bytes actually
        // written.
        ParcelWriter.writeFixedHeader(parcel, 6, 8);
        parcel.writeLong(this.installTime);
        ParcelWriter.writeFixedHeader(parcel, 7, 8);
        parcel.writeLong(this.lastUpdateTime);
        ParcelWriter.writeString(parcel, 8, this.appInstanceId);
        ParcelWriter.writeFixedHeader(parcel, 9, 4);
        // Booleans go into the parcel as ints, 1 for true and 0 for false. For example,
        // measurementEnabled true writes header (9, 4) and then the int 1.
        parcel.writeInt(this.measurementEnabled ? 1 : 0);
        ParcelWriter.writeFixedHeader(parcel, 10, 4);
        parcel.writeInt(this.dataCollectionDefault ? 1 : 0);
        ParcelWriter.writeFixedHeader(parcel, 11, 8);
        parcel.writeLong(this.creationTime);
        ParcelWriter.writeString(parcel, 12, this.appVersion);
        // Field ids are not contiguous: after 12 the next id is 14, and 17, 20 and 33 are not used
        // either. Each id must stay paired with the same field for the two sides of the parcel to
        // match up.
        ParcelWriter.writeFixedHeader(parcel, 14, 8);
        parcel.writeLong(this.sessionTimeout);
        ParcelWriter.writeFixedHeader(parcel, 15, 4);
        parcel.writeInt(this.sessionCount);
        ParcelWriter.writeFixedHeader(parcel, 16, 4);
        parcel.writeInt(this.analyticsEnabled ? 1 : 0);
        ParcelWriter.writeFixedHeader(parcel, 18, 4);
        parcel.writeInt(this.adsEnabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 19, this.adStorageConsent);
        Boolean bool = this.adPersonalizationEnabled;
        // Only a non-null Boolean is written. For null, neither the header nor a value for field
        // 21 appears, so the parcel carries three states: absent, 0 or 1.
        if (bool != null) {
            ParcelWriter.writeFixedHeader(parcel, 21, 4);
            parcel.writeInt(bool.booleanValue() ? 1 : 0);
        }
        ParcelWriter.writeFixedHeader(parcel, 22, 8);
        parcel.writeLong(this.lastActivityTime);
        List list = this.experimentIds;
        if (list != null) {
            // The list gets its own nested header because its length varies. writeStringList
            // writes the strings, and finishHeader closes the nested block before field 24 starts.
            int listHeaderStart = ParcelWriter.beginHeader(parcel, 23);
            parcel.writeStringList(list);
            ParcelWriter.finishHeader(parcel, listHeaderStart);
        }
        ParcelWriter.writeString(parcel, 24, this.dynamicLinkDomain);
        ParcelWriter.writeString(parcel, 25, this.appStoreSource);
        ParcelWriter.writeString(parcel, 26, this.appSignature);
        ParcelWriter.writeString(parcel, 27, this.deviceModel);
        ParcelWriter.writeFixedHeader(parcel, 28, 4);
        parcel.writeInt(this.debugEnabled ? 1 : 0);
        ParcelWriter.writeFixedHeader(parcel, 29, 8);
        parcel.writeLong(this.firstOpenedTime);
        ParcelWriter.writeFixedHeader(parcel, 30, 4);
        parcel.writeInt(this.eventCount);
        ParcelWriter.writeString(parcel, 31, this.deviceLanguage);
        ParcelWriter.writeFixedHeader(parcel, 32, 4);
        parcel.writeInt(this.firstOpenCount);
        ParcelWriter.writeFixedHeader(parcel, 34, 8);
        parcel.writeLong(this.lastBundleTime);
        ParcelWriter.writeString(parcel, 35, this.appDisplayName);
        ParcelWriter.writeString(parcel, 36, this.appInstallSource);
        ParcelWriter.writeFixedHeader(parcel, 37, 8);
        parcel.writeLong(this.attributionTime);
        ParcelWriter.writeFixedHeader(parcel, 38, 4);
        parcel.writeInt(this.sampleRate);
        // Closes the outer block opened at the start, using headerStart. Any field written after
        // this call would fall outside that block.
        ParcelWriter.finishHeader(parcel, headerStart);
    }

    /**
     * Copies every argument into its field unchanged. Unlike the other constructor, it does no
     * package-name validation and does not turn an empty firebaseInstanceId into null. The
     * parameter order also differs: here creationTime comes after dataCollectionDefault, while
     * there it comes right after firebaseAppId. This one also takes an ArrayList where the other
     * takes a List, so callers must match the positions of the overload they pick.
     */
    public AppMetadata(String packageName, String firebaseInstanceId, String firebaseAppId, String gmpAppId, long installTime, long lastUpdateTime, String appInstanceId, boolean measurementEnabled, boolean dataCollectionDefault, long creationTime, String appVersion, long sessionTimeout, int sessionCount, boolean analyticsEnabled, boolean adsEnabled, String adStorageConsent, Boolean adPersonalizationEnabled, long lastActivityTime, ArrayList experimentIds, String dynamicLinkDomain, String appStoreSource, String appSignature, String deviceModel, boolean debugEnabled, long firstOpenedTime, int eventCount, String deviceLanguage, int firstOpenCount, long lastBundleTime, String appDisplayName, String appInstallSource, long attributionTime, int sampleRate) {
        this.packageName = packageName;
        this.firebaseInstanceId = firebaseInstanceId;
        this.firebaseAppId = firebaseAppId;
        this.creationTime = creationTime;
        this.gmpAppId = gmpAppId;
        this.installTime = installTime;
        this.lastUpdateTime = lastUpdateTime;
        this.appInstanceId = appInstanceId;
        this.measurementEnabled = measurementEnabled;
        this.dataCollectionDefault = dataCollectionDefault;
        this.appVersion = appVersion;
        this.sessionTimeout = sessionTimeout;
        this.sessionCount = sessionCount;
        this.analyticsEnabled = analyticsEnabled;
        this.adsEnabled = adsEnabled;
        this.adStorageConsent = adStorageConsent;
        this.adPersonalizationEnabled = adPersonalizationEnabled;
        this.lastActivityTime = lastActivityTime;
        this.experimentIds = experimentIds;
        this.dynamicLinkDomain = dynamicLinkDomain;
        this.appStoreSource = appStoreSource;
        this.appSignature = appSignature;
        this.deviceModel = deviceModel;
        this.debugEnabled = debugEnabled;
        this.firstOpenedTime = firstOpenedTime;
        this.eventCount = eventCount;
        this.deviceLanguage = deviceLanguage;
        this.firstOpenCount = firstOpenCount;
        this.lastBundleTime = lastBundleTime;
        this.appDisplayName = appDisplayName;
        this.appInstallSource = appInstallSource;
        this.attributionTime = attributionTime;
        this.sampleRate = sampleRate;
    }

    /**
     * Here creationTime is the fourth parameter, before gmpAppId. Mixing up this order with the
     * other constructor silently swaps nothing only because the types differ: passing a long where
     * a String is expected fails to compile.
     */
    public AppMetadata(String packageName, String firebaseInstanceId, String firebaseAppId, long creationTime, String gmpAppId, long installTime, long lastUpdateTime, String appInstanceId, boolean measurementEnabled, boolean dataCollectionDefault, String appVersion, long sessionTimeout, int sessionCount, boolean analyticsEnabled, boolean adsEnabled, String adStorageConsent, Boolean adPersonalizationEnabled, long lastActivityTime, List experimentIds, String dynamicLinkDomain, String appStoreSource, String appSignature, String deviceModel, boolean debugEnabled, long firstOpenedTime, int eventCount, String deviceLanguage, int firstOpenCount, long lastBundleTime, String appDisplayName, String appInstallSource, long attributionTime, int sampleRate) {
        // The package name is checked before any field is assigned, so if validate throws, no
        // object is produced.
        BundleValidator.validate(packageName);
        this.packageName = packageName;
        // An empty instance id is stored as null.
        this.firebaseInstanceId = TextUtils.isEmpty(firebaseInstanceId) ? null : firebaseInstanceId;
        this.firebaseAppId = firebaseAppId;
        this.creationTime = creationTime;
        this.gmpAppId = gmpAppId;
        this.installTime = installTime;
        this.lastUpdateTime = lastUpdateTime;
        this.appInstanceId = appInstanceId;
        this.measurementEnabled = measurementEnabled;
        this.dataCollectionDefault = dataCollectionDefault;
        this.appVersion = appVersion;
        this.sessionTimeout = sessionTimeout;
        this.sessionCount = sessionCount;
        this.analyticsEnabled = analyticsEnabled;
        this.adsEnabled = adsEnabled;
        this.adStorageConsent = adStorageConsent;
        this.adPersonalizationEnabled = adPersonalizationEnabled;
        this.lastActivityTime = lastActivityTime;
        this.experimentIds = experimentIds;
        this.dynamicLinkDomain = dynamicLinkDomain;
        this.appStoreSource = appStoreSource;
        this.appSignature = appSignature;
        this.deviceModel = deviceModel;
        this.debugEnabled = debugEnabled;
        this.firstOpenedTime = firstOpenedTime;
        this.eventCount = eventCount;
        this.deviceLanguage = deviceLanguage;
        this.firstOpenCount = firstOpenCount;
        this.lastBundleTime = lastBundleTime;
        this.appDisplayName = appDisplayName;
        this.appInstallSource = appInstallSource;
        this.attributionTime = attributionTime;
        this.sampleRate = sampleRate;
    }
}
