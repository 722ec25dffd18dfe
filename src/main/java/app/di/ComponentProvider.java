/*
 * Builds each object of the component on demand: get switches on the index fixed at construction,
 * and each case builds or fetches one object, pulling its dependencies through the component's
 * provider fields. One get can therefore run a chain of other cases. For example, index 8
 * (ChatService) needs 9 (HTTP client) and 12 (Gson); 9 needs 10 (interceptor list), which needs
 * 11, which reads 4 (settings), which reads 5 (Application). Cases that call new return a fresh
 * object on every call.
 */
package app.di;

import app.auth.AuthSettings;
import app.auth.LifecycleTracker;

import app.sync.AppSettingsDataSource;
import app.sync.AuthDataSource;
import app.sync.ContextDataSource;
import app.sync.ConversationDataSource;
import app.sync.SessionDataSource;

import app.prefs.PrefsStore;

import Ta.r_2;
import Ta.s_2;
import Ta.y_2;
import Ta.z_2;

import app.session.AuthSessionUpdater;
import app.session.ConversationController;
import app.session.ConversationFetcher;
import app.session.SessionHelper;
import app.session.SessionStateHolder;
import app.session.SessionStore;

import app.chat.api.ChatService;

import app.chat2.ChatViewModel;

import app.chat.conversation.ConversationViewModel2;

import app.home.HomeViewModel;

import app.support.SupportViewModel;

import app.viewmodel.ViewModelFactory;

import app.adapter.AdapterFactory;

import app.lifecycle.AppLifecycleObserver;
import app.lifecycle.SessionLifecycleObserver;

import app.settings.SettingsRepository;

import app.json.DefaultPolicy;

import app.interceptor.RequestInterceptor;

import app.config.ConfigState;

import app.ui.UiState;

import app.common.ContextHolder;

import com.google.gson.n_2;

import ub.I_2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Apart from the component back-reference, the index is its only state, and one class serves every
 * binding. A new binding therefore needs a new case here plus a field in AppComponent that passes
 * that case's number.
 */
public final class ComponentProvider implements ma.a_2 {

    public final AppComponent component;
    public final int index;

    public ComponentProvider(AppComponent c, int i) {
        component = c;
        index = i;
    }

    @Override
    public final Object get() {
        AppComponent appComponent = component;
        switch (index) {
            // Index 0 has no logic of its own; it casts and returns what index 1 yields.
            case 0:
                return (ViewModelFactory) appComponent.viewModelFactoryMapProvider.get();

            case 1: {
                // Maps each view model class to its provider
                ContextHolder mapBuilder = new ContextHolder(28);
                // The builder's value is read as a LinkedHashMap, so entries keep insertion order.
                // The values are the unwrapped providers, so each get on them builds a new view
                // model.
                Map map = (LinkedHashMap) mapBuilder.value;
                map.put(HomeViewModel.class, appComponent.apiProvider);
                map.put(ConversationViewModel2.class, appComponent.repositoryFactory);
                map.put(SupportViewModel.class, appComponent.remoteFactory);
                map.put(ChatViewModel.class, appComponent.dataFactory);
                // The factory receives a read-only view of the map, so its holder cannot add or
                // remove bindings through it.
                Map viewModelProviders = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
                return new ViewModelFactory(viewModelProviders);
            }

            case 2: {
                AdapterFactory adapterFactory = (AdapterFactory) appComponent.adapterFactoryProvider.get();
                // Both updaters get the same settings and AuthDataSource and differ only in the
                // final 0 or 1; SessionStore takes them in that order.
                AuthSessionUpdater firstUpdater = new AuthSessionUpdater((AppSettingsDataSource) appComponent.appSettingsProvider.get(), (AuthDataSource) appComponent.dataSourceProvider.get(), 0);
                AuthSessionUpdater secondUpdater = new AuthSessionUpdater((AppSettingsDataSource) appComponent.appSettingsProvider.get(), (AuthDataSource) appComponent.dataSourceProvider.get(), 1);
                SessionStore sessionStore = new SessionStore(firstUpdater, secondUpdater);
                AppSettingsDataSource appSettings = (AppSettingsDataSource) appComponent.appSettingsProvider.get();
                SettingsRepository settingsRepository = (SettingsRepository) appComponent.repositoryProvider.get();
                // createSettingsHelper makes a new SessionHelper here, so this fetcher shares no
                // helper with other view models.
                ConversationFetcher fetcher = new ConversationFetcher((AppSettingsDataSource) appComponent.appSettingsProvider.get(), (ConversationDataSource) appComponent.remoteDataSourceProvider.get(), appComponent.createSettingsHelper());
                return new HomeViewModel(adapterFactory, sessionStore, appSettings, settingsRepository, fetcher);
            }

            case 3:
                return new AdapterFactory();

            case 4: {
                Context context = (Context) appComponent.applicationProvider.get();
                // The settings start with empty auth strings, zero config and UI state, an empty
                // entry list and a Gson from DefaultPolicy.
                AppSettingsDataSource appSettings = new AppSettingsDataSource();
                appSettings.authSettings = new AuthSettings("", "", "", 1);
                appSettings.configState = new ConfigState(0);
                appSettings.uiState = new UiState(0);
                appSettings.entries = new ArrayList<>();
                appSettings.gson = DefaultPolicy.createGson();
                // Mode 0 is Context.MODE_PRIVATE. Storing the SharedPreferences in the static
                // PrefsStore.preferences is a side effect of this case, beyond the object it
                // returns.
                SharedPreferences sharedPreferences = context.getSharedPreferences("salesmatechatsdk_preferences",
                        0);
                PrefsStore.preferences = sharedPreferences;
                Settings.Secure.getString(context.getContentResolver(), "android_id");
                return appSettings;
            }

            case 5: {
                Application application = (Application) appComponent.applicationModule.application;
                // A null application in ApplicationModule fails here, at the first get on index 5,
                // not when the component is constructed.
                if (application == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return application;
            }

            case 6:
                return new SettingsRepository((AppSettingsDataSource) appComponent.appSettingsProvider.get());

            case 7:
                return new ConversationDataSource((ChatService) appComponent.serviceProvider.get());

            case 8: {
                z_2 okHttpClient = (z_2) appComponent.okHttpClientProvider.get();
                n_2 gson = (n_2) appComponent.gsonProvider.get();
                ArrayList converterFactories = new ArrayList<>();
                ArrayList callAdapterFactories = new ArrayList<>();
                // The base URL comes from NetworkModule and is parsed here, before the service
                // exists.
                String baseUrl = (String) appComponent.networkModule.baseUrl;
                r_2 urlBuilder = new r_2();
                urlBuilder.c(null, baseUrl);
                s_2 httpUrl = urlBuilder.a();
                ArrayList pathSegments = httpUrl.f;
                // The last path segment must be empty, which the message describes as ending in a
                // slash: a base ending in /v1/ passes, and one ending in /v1 throws.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    String message = "baseUrl must end in /: " + httpUrl;
                    throw new IllegalArgumentException(message);
                }
                // The Gson from index 12 feeds the only custom converter.
                converterFactories.add(new vb.a_2(gson));
                C0.h_2 callbackExecutor = I_2.a;
                ub.a_2 platform = I_2.c;
                // callAdapterFactories stays empty, so the combined list holds only the platform
                // defaults made for callbackExecutor.
                ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
                List defaultCallAdapterFactories = platform.a(callbackExecutor);
                allCallAdapterFactories.addAll(defaultCallAdapterFactories);
                List defaultConverterFactories = platform.b();
                int size = defaultConverterFactories.size();
                // The capacity is the custom converters plus one for ub.b_2(0) plus the platform
                // defaults; with one custom converter and two defaults that is 1 + 1 + 2 = 4.
                int capacity = converterFactories.size() + 1 + size;
                ArrayList allConverterFactories = new ArrayList<>(capacity);
                // The final converter order is ub.b_2(0) first, then the Gson-based converter,
                // then the platform defaults.
                allConverterFactories.add(new ub.b_2(0));
                allConverterFactories.addAll(converterFactories);
                allConverterFactories.addAll(defaultConverterFactories);
                List unmodifiableConverterFactories = Collections.unmodifiableList(allConverterFactories);
                List unmodifiableCallAdapterFactories = Collections.unmodifiableList(allCallAdapterFactories);
                defaultCallAdapterFactories.size();
                // The client, the parsed URL, both read-only lists and the executor are bundled
                // into one object, which the proxy's handler receives.
                D0.c_2 retrofit = new D0.c_2(okHttpClient, httpUrl, unmodifiableConverterFactories,
                        unmodifiableCallAdapterFactories, callbackExecutor);
                // The service type and all its super-interfaces must be non-generic interfaces
                if (!ChatService.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                // This walk visits ChatService and every interface it extends, breadth-first. The
                // first interface with type parameters stops it, and the message adds the
                // "interface of" part only when that interface is not ChatService itself.
                ArrayDeque deque = new ArrayDeque<>(1);
                deque.add(ChatService.class);
                while (!deque.isEmpty()) {
                    Class candidate = (Class) deque.removeFirst();
                    if (candidate.getTypeParameters().length != 0) {
                        StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                        builder.append(candidate.getName());
                        if (candidate != ChatService.class) {
                            builder.append(" which is an interface of ");
                            builder.append(ChatService.class.getName());
                        }
                        String message = builder.toString();
                        throw new IllegalArgumentException(message);
                    }
                    Collections.addAll(deque, candidate.getInterfaces());
                }
                // Proxy.newProxyInstance returns a dynamic proxy, so every ChatService method call
                // is routed to the invoke method of the R2.c_2 handler holding the bundle above.
                Object service = Proxy.newProxyInstance(ChatService.class.getClassLoader(), new Class[]{ChatService.class},
                        new R2.c_2(retrofit));
                return (ChatService) service;
            }

            case 9: {
                // The client takes the interceptors from index 10 in list order and sets three
                // timeouts in seconds: 30, 120 and 30.
                List interceptors = (List) appComponent.interceptorsProvider.get();
                y_2 builder = new y_2();
                builder.c.addAll(interceptors);
                TimeUnit unit = TimeUnit.SECONDS;
                builder.r = Ua.b_2.b(30L, unit);
                builder.t = Ua.b_2.b(120L, unit);
                builder.s = Ua.b_2.b(30L, unit);
                return new z_2(builder);
            }

            case 10: {
                RequestInterceptor requestInterceptor = (RequestInterceptor) appComponent.authInterceptorProvider.get();
                ArrayList interceptors = new ArrayList<>();
                // The RequestInterceptor built on the settings comes before gb.b_2, and case 9
                // copies the list in that order.
                interceptors.add(requestInterceptor);
                interceptors.add(new gb.b_2());
                return interceptors;
            }

            case 11:
                return new RequestInterceptor((AppSettingsDataSource) appComponent.appSettingsProvider.get());
            case 12:
                // This calls DefaultPolicy.createGson, the same call case 4 makes for the settings
                // object.
                return DefaultPolicy.createGson();

            case 13: {
                AppSettingsDataSource appSettings = (AppSettingsDataSource) appComponent.appSettingsProvider.get();
                AdapterFactory adapterFactory = (AdapterFactory) appComponent.adapterFactoryProvider.get();
                // Case 13 calls createSettingsHelper twice, once for the controller and once for
                // sessionHelper, so ConversationViewModel2 gets three distinct SessionHelper
                // objects, including the one built on ContextDataSource.
                ConversationController controller = new ConversationController((AppSettingsDataSource) appComponent.appSettingsProvider.get(), (ConversationDataSource) appComponent.remoteDataSourceProvider.get(), appComponent.createSettingsHelper(), 0);
                SessionHelper sessionHelper = appComponent.createSettingsHelper();
                SessionHelper contextSessionHelper = new SessionHelper((AppSettingsDataSource) appComponent.appSettingsProvider.get(), (ContextDataSource) appComponent.contextDataSourceProvider.get());
                return new ConversationViewModel2(appSettings, adapterFactory, controller, sessionHelper, contextSessionHelper);
            }

            case 14: {
                AppSettingsDataSource appSettings = (AppSettingsDataSource) appComponent.appSettingsProvider.get();
                AdapterFactory adapterFactory = (AdapterFactory) appComponent.adapterFactoryProvider.get();
                // This matches the case 13 controller, also with final argument 0, but
                // SupportViewModel takes no separate session helpers.
                ConversationController controller = new ConversationController((AppSettingsDataSource) appComponent.appSettingsProvider.get(), (ConversationDataSource) appComponent.remoteDataSourceProvider.get(), appComponent.createSettingsHelper(), 0);
                return new SupportViewModel(appSettings, adapterFactory, controller);
            }

            case 15: {
                AppSettingsDataSource appSettings = (AppSettingsDataSource) appComponent.appSettingsProvider.get();
                AdapterFactory adapterFactory = (AdapterFactory) appComponent.adapterFactoryProvider.get();
                ConversationFetcher fetcher = new ConversationFetcher(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get(),
                        appComponent.createSettingsHelper());
                // This controller gets final argument 1, while cases 13 and 14 pass 0.
                ConversationController controller = new ConversationController(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get(),
                        appComponent.createSettingsHelper(), 1);
                SessionHelper sessionHelper = appComponent.createSettingsHelper();
                SessionStore conversationStore = new SessionStore(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get());
                SessionStateHolder firstStateHolder = new SessionStateHolder(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get(), 1);
                AppSettingsDataSource outerSettings = (AppSettingsDataSource) appComponent.appSettingsProvider.get();
                ConversationDataSource outerDataSource = (ConversationDataSource) appComponent.remoteDataSourceProvider.get();
                SessionStore innerStore = new SessionStore(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get());
                // This three-argument store takes the settings and data source read into
                // outerSettings and outerDataSource, plus a separate two-argument store as its
                // third argument.
                SessionStore nestedStore = new SessionStore(outerSettings, outerDataSource, innerStore);
                SessionStateHolder thirdStateHolder = new SessionStateHolder(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get(), 3);
                SessionStateHolder fourthStateHolder = new SessionStateHolder(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get(), 4);
                SettingsRepository settingsRepository = (SettingsRepository) appComponent.repositoryProvider.get();
                SessionStateHolder secondStateHolder = new SessionStateHolder(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get(), 2);
                // Unlike conversationStore, this store is built on the ContextDataSource from
                // index 16 rather than the conversation data source.
                SessionStore contextStore = new SessionStore(
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(),
                        (ContextDataSource) appComponent.contextDataSourceProvider.get());
                SessionStateHolder dataSourceStateHolder = new SessionStateHolder(
                        (ConversationDataSource) appComponent.remoteDataSourceProvider.get());
                // ChatViewModel takes fourteen arguments matched by position, so this order must
                // follow its constructor. The state holders built with 1, 3, 4 and 2 go seventh,
                // ninth, tenth and twelfth.
                return new ChatViewModel(appSettings, adapterFactory, fetcher, controller, sessionHelper,
                        conversationStore, firstStateHolder, nestedStore, thirdStateHolder, fourthStateHolder,
                        settingsRepository, secondStateHolder, contextStore, dataSourceStateHolder);
            }
            case 16:
                // Index 16 needs the Application from index 5, the settings from 4 and the service
                // from 8, so its first get can run the whole network chain of cases 8 to 12.
                return new ContextDataSource((Context) appComponent.applicationProvider.get(),
                        (AppSettingsDataSource) appComponent.appSettingsProvider.get(), (ChatService) appComponent.serviceProvider.get());

            case 17:
                // The AuthDataSource needs only the service; case 2 reads it through
                // dataSourceProvider.
                return new AuthDataSource((ChatService) appComponent.serviceProvider.get());

            case 18:
                // This session data source takes the service first and then the settings from
                // index 4.
                return new SessionDataSource(
                        (ChatService) appComponent.serviceProvider.get(), (AppSettingsDataSource) appComponent.appSettingsProvider.get());
            case 19: {
                LifecycleTracker lifecycleTracker = (LifecycleTracker) appComponent.lifecycleTrackerProvider.get();
                // The Application comes from contextHolder.value, not from index 5, so a value of
                // another type stored there fails with ClassCastException at this cast.
                Application application = (Application) appComponent.contextHolder.value;
                return new AppLifecycleObserver(application, lifecycleTracker);
            }

            case 20:
                return new LifecycleTracker();

            case 21: {
                AppSettingsDataSource appSettings = (AppSettingsDataSource) appComponent.appSettingsProvider.get();
                // This case reads the tracker through the same lifecycleTrackerProvider field as
                // case 19 and gets the Application the same way.
                LifecycleTracker lifecycleTracker = (LifecycleTracker) appComponent.lifecycleTrackerProvider.get();
                Application application = (Application) appComponent.contextHolder.value;
                return new SessionLifecycleObserver(application, appSettings, lifecycleTracker);
            }

            default:
                // AppComponent passes indexes 0 through 21, and any other number fails here only
                // when get is called, not at construction.
                throw new AssertionError(index);
        }
    }
}
