/*
 * Sets up the messenger SDK. The constructor picks an API base URL from the configured environment
 * and builds the modules into a MessengerComponent held in the companion. It then pulls providers
 * through AppComponent.component() to create the use cases exposed as properties. Next it
 * registers an activity lifecycle tracker and observes the app state observer against the process
 * lifecycle. It ends by starting the startup collector on a main-thread scope and the session sync
 * on GlobalScope. mapError turns caught exceptions into MessengerError values, as the user-details
 * save step uses it.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.callback.StateCallback
import app.client.MessengerClient
import app.common.CommonModule
import app.core.AppComponent
import app.core.ResultUnwrapper
import app.di.MessengerComponent
import app.errors.ApiException
import app.errors.ErrorType
import app.errors.MessengerError
import app.handlers.StateChangeHandler
import app.module.ApplicationModule
import app.network.NetworkModule
import app.observer.ObserverAdapter
import app.textrecognition.ScopeFactory
import app.session.AuthSessionUpdater
import app.session.ConversationUseCase
import app.session.SessionUseCase
import app.session.SyncHelper
import app.sync.HttpClientHolder
import app.socket.SocketController
import app.storage.StorageModule
import app.util.ErrorHandler
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class MessengerSdk(val application: Application, configOptions: ConfigOptions) {
    val context: Application get() = application
    val authSessionUpdater: AuthSessionUpdater
    lateinit var sendUserDetailsAnalyticsUseCase: SessionUseCase
    // The host's recorded events, logged through the SDK's event log.
    val sendAnalyticsUseCase: SyncHelper
    val conversationUseCase: ConversationUseCase
    val messengerClient: MessengerClient
    val conversationSessionUseCase: SessionUseCase
    val sessionUseCase: SessionUseCase
    // The widget token's renewal, which login runs once the visitor's details are sent.
    val generateTokenUseCase: suspend (Void?) -> Any?
        get() = { authSessionUpdater.execute(it) }
    val socketController = SocketController()
    // The collection of socket updates while one runs.
    private var socketUpdates: Job? = null

    companion object {
        var instance: MessengerSdk? = null
        /**
         * Every constructor run overwrites this, so creating a second MessengerSdk replaces the
         * component the first one built.
         */
        var appComponent: MessengerComponent? = null
        // Guards the instance while the host creates or reads it.
        val lock: Any = JavaClassProperty.INSTANCE
    }

    init {
        // SupervisorJob keeps one failed child from cancelling the others; the scope is local to
        // init, so only the startup launch below uses it.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        Timber.plant(AppLogger(0))

        val applicationModule = ApplicationModule(application)
        val scopeFactory = ScopeFactory(application)
        val commonModule = CommonModule(21)
        // The API base URL depends on the configured environment
        val baseUrl = when (configOptions.environment) {
            Environment.PRODUCTION -> "https://apis.chatservice.example/messenger/"
            Environment.STAGING -> "https://apis-staging.chatservice.example/messenger/"
            Environment.DEVELOPMENT -> "https://apis-dev.chatservice.example/messenger/"
        }
        val networkModule = NetworkModule(baseUrl)
        val storageModule = StorageModule(21)
        // Assigned before the AppComponent.component() calls below, which read settings and
        // providers.
        appComponent = MessengerComponent(applicationModule, commonModule, networkModule, storageModule, scopeFactory)

        val settings = AppComponent.component().appSettingsDataSource()
        settings.config = configOptions
        // An id of length zero means none was generated yet; a fresh random UUID is then written
        // under PREF_UNIQUE_ID, and apply writes it to disk in the background.
        if (settings.uniqueId().length == 0) {
            val uniqueId = UUID.randomUUID().toString()
            val editor = ResultUnwrapper.preferences.edit()
            editor.putString("PREF_UNIQUE_ID", uniqueId)
            editor.apply()
        }

        val component1 = AppComponent.component()
        authSessionUpdater = AuthSessionUpdater(
                component1.appSettingsProvider.get(),
                component1.userDataProvider.get())

        val component2 = AppComponent.component()
        sendUserDetailsAnalyticsUseCase = SessionUseCase(
                component2.appSettingsProvider.get(),
                component2.userDataProvider.get())

        val component3 = AppComponent.component()
        conversationUseCase = ConversationUseCase(
                component3.appSettingsProvider.get(),
                component3.conversationDataProvider.get(), 0)

        messengerClient = AppComponent.component().messengerClientProvider.get()
        sendAnalyticsUseCase = SyncHelper(settings, HttpClientHolder(AppComponent.component().apiServiceProvider.get()))

        val component4 = AppComponent.component()
        val firstConversationUseCase = ConversationUseCase(
                component4.appSettingsProvider.get(),
                component4.conversationDataProvider.get(), 0)
        // The two use cases share the same providers and differ only in the final argument, 0 and
        // 1; conversationSessionUseCase combines them.
        val secondConversationUseCase = ConversationUseCase(
                component4.appSettingsProvider.get(),
                component4.conversationDataProvider.get(), 1)
        conversationSessionUseCase = SessionUseCase(firstConversationUseCase, secondConversationUseCase)

        val component5 = AppComponent.component()
        // Unlike the other SessionUseCase instances, this one gets session data and the
        // component's authSessionUpdater(), not the authSessionUpdater property built above.
        sessionUseCase = SessionUseCase(
                component5.appSettingsProvider.get(),
                component5.sessionDataProvider.get(),
                component5.authSessionUpdater())

        val lifecycleTracker = AppComponent.component().lifecycleTrackerProvider.get()
        // Each component makes its own tracker, which is registered here once.
        application.registerActivityLifecycleCallbacks(lifecycleTracker)

        val appStateObserver = AppComponent.component().appStateObserverProvider.get()
        val state = appStateObserver.state
        val events = state.events
        val owner = ProcessLifecycleOwner.get()
        // Both observers are bound to the process lifecycle owner, so they follow the app as a
        // whole rather than any single activity.
        events.observe(owner, ObserverAdapter(6, StateCallback(11, appStateObserver)))
        state.updates.observe(owner, ObserverAdapter(7, StateChangeHandler(appStateObserver)))

        val startupLambda = StartupLambda(0)
        // StartupLambda with 0 collects the event flow on the main dispatcher; any other argument
        // would throw.
        scope.launch { LaunchLambda(startupLambda)() }
        // GlobalScope is not tied to this instance, so nothing here cancels the session sync; its
        // exceptions reach the ErrorHandler element.
        GlobalScope.launch(ErrorHandler(CoroutineExceptionHandler.Key, 2)) {
            SessionSyncLambda(this@MessengerSdk, settings, appStateObserver)()
        }
    }

    /**
     * A second call finds socketUpdates null and does nothing.
     */
    fun stopSocketUpdates() {
        socketUpdates?.cancel()
        socketUpdates = null
    }

    /**
     * HTTP errors with a body give the body's code and message and no cause. HTTP errors without a
     * body, and non-ApiException exceptions, give an empty code, the message or "", and the
     * exception as cause. NETWORK and UNKNOWN become MessengerError.GENERIC. Example: a
     * non-ApiException with message "timeout" becomes MessengerError("", "timeout", e).
     */
    internal fun mapError(exception: Exception): MessengerError {
        if (exception is ApiException) {
            // Used as a statement, so an unlisted type falls through to the final return.
            when (exception.type) {
                ErrorType.HTTP -> {
                    val errorBody = exception.errorBody
                    if (errorBody != null) {
                        return MessengerError(errorBody.code, errorBody.message, null)
                    }
                    return MessengerError("", exception.message ?: "", exception)
                }
                ErrorType.NETWORK, ErrorType.UNKNOWN -> return MessengerError.GENERIC
            }
        }
        return MessengerError("", exception.message ?: "", exception)
    }
}
