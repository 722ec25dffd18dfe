/*
 * Application subclass that sets up the process-wide singletons in a fixed order when the process
 * starts. The instance is assigned first because later steps reach the app through getInstance().
 * The stored login JSON is parsed into AppPreferences before initCrashlytics and initIntercom read
 * it back. initCrashlytics also copies the server host and session token into preferences and then
 * picks the API base URL. The analytics instance and the process lifecycle observer are kept in
 * static fields for the rest of the app.
 */
package com.zalbezo.salesmate.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.github.tamir7.contacts.Contacts;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalbezo.salesmate.shortcuts.AppShortcutManager;
import com.zalbezo.salesmate.calls.RingtonePlayer;
import com.zalbezo.salesmate.utils.ContextHelper;
import com.zalbezo.salesmate.webservices.ApiClientFactory;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.squareup.picasso.Picasso;
import com.garlevia.uicomponents.drawable.ViewRefresher;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import timber.log.Timber;

import okhttp3.OkHttpClient;

/**
 * Main Startup Application
 */
public class App extends MultiDexApplication {


    /**
     * Assigned in onCreate, so getInstance() returns null before then.
     */
    private static App instance;
    private static ContextHelper prefs;
    private static FirebaseAnalytics analytics;
    private static AppLifecycleObserver lifecycleObserver;


    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext so that classes in secondary dex files can
        // load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before ViewRefresher.init and the ContextHelper construction, because
        // both are passed getInstance().
        instance = this;
        com.karumi.dexter.Dexter.initialize(this);
        AppShortcutManager.getInstance().setContext(this);
        RingtonePlayer.getInstance().init(this);
        ViewRefresher.init(getInstance());
        String loginInfo = AppPreferences.getInstance().getLoginInfo();
        // restoreLogin must run before initCrashlytics and initIntercom, since both read
        // getLoginRes() for the stored user.
        restoreLogin(loginInfo);
        initCrashlytics(loginInfo);
        initIntercom();
        initPerformance();
        initLogging();
        // Picasso fetches images through the OkHttp client from ApiClientFactory. RGB_565 decodes
        // bitmaps at 2 bytes per pixel instead of the 4 bytes ARGB_8888 needs.
        OkHttp3Downloader imageDownloader = new OkHttp3Downloader(ApiClientFactory.getInstance().getDebugClient());
        Picasso.setSingletonInstance(new Picasso.Builder(instance)
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .downloader(imageDownloader)
                .build());
        prefs = new ContextHelper(getInstance());
        analytics = FirebaseAnalytics.getInstance(this);
        Contacts.initialize(this);
        Timber.d("MainApp->onCreate");
        initDownloader();
        //Places API
        Places.initialize(getApplicationContext(), AppPreferences.getInstance().getApiKey());
        initLifecycleObserver();

    }

    private void initLifecycleObserver() {
        lifecycleObserver = new AppLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        lifecycleObserver.setListener(new AppLifecycleObserver.Listener() {
            @Override
            public void onForeground() {

            }

            @Override
            public void onBackground() {

            }
        });
    }

    private void initPerformance() {
        com.google.firebase.perf.FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
    }

    /**
     * If parsing throws, the stored login string and the cached LoginRes are both cleared, so
     * later startup steps see a logged-out state.
     */
    private void restoreLogin(String loginInfo) {
        try {
            LoginRes loginRes = ApiGson.getInstance().getGson().fromJson(loginInfo, LoginRes.class);
            AppPreferences.getInstance().setLoginRes(loginRes);
        } catch (Exception ex) {
            Timber.d("Login Info parsing error");
            AppPreferences.getInstance().setLoginInfo("");
            AppPreferences.getInstance().setLoginRes(null);
        }
    }

    private void initCrashlytics(String loginInfo) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        // Only a non-empty stored login is read. Any exception while reading its fields clears the
        // login the same way restoreLogin does.
        if (loginInfo != null && !loginInfo.equals("")) {
            try {
                crashlytics.setCustomKey("username", AppPreferences.getInstance().getLoginRes().getFullName());
                crashlytics.setCustomKey("email", AppPreferences.getInstance().getLoginRes().getEmail());
                crashlytics.setUserId(AppPreferences.getInstance().getLoginRes().getId());
                crashlytics.setCustomKey("link", AppPreferences.getInstance().getLoginRes().getHostname());
                // Host and token are saved before updateApiBaseUrl, which reads getServerHost() to
                // choose the endpoint.
                AppPreferences.getInstance().setServerHost(AppPreferences.getInstance().getLoginRes().getHostname());
                String access_token = AppPreferences.getInstance().getLoginRes().getSessionToken();
                AppPreferences.getInstance().setAccessToken(access_token);
                updateApiBaseUrl();
            } catch (Exception ex) {
                Timber.d("Login Info parsing error");
                AppPreferences.getInstance().setLoginInfo("");
                AppPreferences.getInstance().setLoginRes(null);
            }
        }
    }

    private void initLogging() {
        Timber.plant(new CrashReportingTree());
    }

    public static void updateApiBaseUrl() {
        String baseUrl;
        // This is a plain substring test. A host such as "acme.crm-eu.example" selects the EU base
        // URL, and any host without that text falls back to the default one.
        if (AppPreferences.getInstance().getServerHost().contains("crm-eu.example")) {
            baseUrl = "https://apis.crm-eu.example";
        } else {
            baseUrl = "https://apis.crm.example";
        }
        RetrofitProvider.getInstance().setBaseUrl(baseUrl);
    }

    private void initIntercom() {
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
        String loginInfo = AppPreferences.getInstance().getLoginInfo();
        // An Intercom identified user is registered only when a stored login exists.
        if (loginInfo != null && !loginInfo.equals("")) {
            registerIntercomUser(AppPreferences.getInstance().getLoginRes().getEmail());
        }
    }

    private void registerIntercomUser(String email) {
        String uid = AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain() + "_" + email;
        Registration registration = Registration.create().withUserId(uid);
        Intercom.client().registerIdentifiedUser(registration);
    }

    private void initDownloader() {
        // The downloader opens its connections with the library's URL connection creator.
        com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker customizer = new com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Creator());
        FileDownloader.init(getApplicationContext(), customizer);
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public static AppLifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }



}
