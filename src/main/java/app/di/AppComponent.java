/*
 * Holds the modules passed in and one provider per object the program builds. Each provider is a
 * ComponentProvider tagged with an index, and that index selects a case in ComponentProvider.get.
 * Objects are built in that get method, which reads the modules and other provider fields of this
 * same instance, so one component instance serves as the shared source for every dependency. Most
 * providers are passed through s9.a_2.a. The four view model providers stay unwrapped, so each get
 * on them runs its case again and constructs a new view model. getAppSettings and
 * createSettingsHelper give outside code the settings object from index 4.
 */
package app.di;

import app.media2.FileUtils;

import app.sync.AppSettingsDataSource;

import app.core.AppModule;

import app.network.NetworkModule;

import app.base.ApplicationModule;

import app.common.ContextHolder;

import app.session.SessionHelper;

public final class AppComponent {
    public final AppModule appModule;
    public final NetworkModule networkModule;
    public final FileUtils contextModule;
    public final ApplicationModule applicationModule;
    public final ContextHolder contextHolder;


    /**
     * Index 3 builds a new AdapterFactory; the view model cases 2, 13, 14 and 15 all read it from
     * this field.
     */
    public final ma.a_2 adapterFactoryProvider;
    public final ma.a_2 applicationProvider;

    /**
     * Index 4 yields the settings object and also sets up the preferences. Nearly every other case
     * reads it, either directly or through createSettingsHelper.
     */
    public final ma.a_2 appSettingsProvider;
    /**
     * Index 6 builds a SettingsRepository over the settings from index 4.
     */
    public final ma.a_2 repositoryProvider;
    public final ma.a_2 authInterceptorProvider;

    public final ma.a_2 interceptorsProvider;
    public final ma.a_2 okHttpClientProvider;
    public final ma.a_2 gsonProvider;
    public final ma.a_2 serviceProvider;
    public final ma.a_2 remoteDataSourceProvider;

    /**
     * These four stay unwrapped and go into the view model map of index 1. Index 2 builds
     * HomeViewModel, 13 builds ConversationViewModel2, 14 builds SupportViewModel and 15 builds
     * ChatViewModel, each anew on every get.
     */
    public final ComponentProvider apiProvider;
    public final ComponentProvider repositoryFactory;
    public final ComponentProvider remoteFactory;
    public final ComponentProvider dataFactory;
    public final ma.a_2 viewModelFactoryMapProvider;
    public final ma.a_2 viewModelFactoryProvider;

    public final ma.a_2 contextDataSourceProvider;
    /**
     * Index 17 yields an AuthDataSource built on the service from index 8.
     */
    public final ma.a_2 dataSourceProvider;
    public final ma.a_2 sessionDataSourceProvider;
    public final ma.a_2 lifecycleTrackerProvider;
    public final ma.a_2 lifecycleObserverProvider;
    public final ma.a_2 appLifecycleProvider;

    public AppComponent(ApplicationModule appM, FileUtils fileUtils, NetworkModule networkModule, AppModule appModule, ContextHolder appSettingsHttpRequester) {
        this.appModule = appModule;
        this.networkModule = networkModule;
        this.contextModule = fileUtils;
        this.applicationModule = appM;

        // Cases 19 and 21 read this holder's value as the Application for the lifecycle observers,
        // apart from applicationModule, which index 5 uses.
        this.contextHolder = appSettingsHttpRequester;

        adapterFactoryProvider =
                s9.a_2.a(new ComponentProvider(this, 3));
        applicationProvider =
                s9.a_2.a(new ComponentProvider(this, 5));
        appSettingsProvider =
                s9.a_2.a(new ComponentProvider(this, 4));
        repositoryProvider =
                s9.a_2.a(new ComponentProvider(this, 6));
        authInterceptorProvider =
                s9.a_2.a(new ComponentProvider(this, 11));
        interceptorsProvider =
                s9.a_2.a(new ComponentProvider(this, 10));
        okHttpClientProvider =
                s9.a_2.a(new ComponentProvider(this, 9));
        gsonProvider =
                s9.a_2.a(new ComponentProvider(this, 12));
        serviceProvider =
                s9.a_2.a(new ComponentProvider(this, 8));
        remoteDataSourceProvider =
                s9.a_2.a(new ComponentProvider(this, 7));

        contextDataSourceProvider =
                s9.a_2.a(new ComponentProvider(this, 16));
        dataSourceProvider =
                s9.a_2.a(new ComponentProvider(this, 17));
        sessionDataSourceProvider =
                s9.a_2.a(new ComponentProvider(this, 18));
        lifecycleTrackerProvider =
                s9.a_2.a(new ComponentProvider(this, 20));
        lifecycleObserverProvider =
                s9.a_2.a(new ComponentProvider(this, 19));

        appLifecycleProvider =
                s9.a_2.a(new ComponentProvider(this, 21));


        apiProvider = new ComponentProvider(this, 2);
        repositoryFactory = new ComponentProvider(this, 13);
        remoteFactory = new ComponentProvider(this, 14);
        dataFactory = new ComponentProvider(this, 15);

        // Index 0 returns whatever index 1 yields, and index 1 reads the four unwrapped view model
        // fields assigned just above.
        viewModelFactoryMapProvider =
                s9.a_2.a(new ComponentProvider(this, 1));
        viewModelFactoryProvider =
                s9.a_2.a(new ComponentProvider(this, 0));
    }

    public final AppSettingsDataSource getAppSettings() {
        return (AppSettingsDataSource) appSettingsProvider.get();
    }

    /**
     * Each call wraps the index 4 settings in a new SessionHelper, so no two callers share a
     * helper instance.
     */
    public final SessionHelper createSettingsHelper() {
        return new SessionHelper((AppSettingsDataSource) appSettingsProvider.get());
    }


}
