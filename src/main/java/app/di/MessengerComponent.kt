package app.di

import android.content.Context
import app.auth.AppStateObserver
import app.auth.MessengerSdk
import app.auth.LifecycleTracker
import app.client.MessengerClient
import app.common.CommonModule
import app.core.ResultUnwrapper
import app.module.ApplicationModule
import app.network.NetworkModule
import app.session.AuthSessionUpdater
import app.socket.SocketController
import app.storage.StorageModule
import app.sync.AppSettingsDataSource
import app.sync.AuthDataSource
import app.sync.ConversationDataSource
import app.textrecognition.ScopeFactory
import chat.api.ChatApi

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk): its component. Each provider
 * builds its object once and then gives the same one.
 */
class MessengerComponent(
    val applicationModule: ApplicationModule,
    val commonModule: CommonModule,
    val networkModule: NetworkModule,
    val storageModule: StorageModule,
    val scopeFactory: ScopeFactory
) {
    fun interface Provider<T> {
        fun get(): T
    }

    private fun <T> single(create: () -> T): Provider<T> {
        val value = lazy(create)
        return Provider { value.value }
    }

    private val chatApi = single { networkModule.chatApi() }

    val apiServiceProvider: Provider<ChatApi> = chatApi

    val contextProvider: Provider<Context> = Provider { applicationModule.application }

    /** The socket link of the SDK in use, which its login drops and reconnects. */
    val socketClientProvider: Provider<SocketController> = Provider { MessengerSdk.instance!!.socketController }

    val conversationTrackerProvider: Provider<ConversationTracker> = single { ConversationTracker() }

    val appSettingsProvider: Provider<AppSettingsDataSource> = single {
        // Mode 0 is Context.MODE_PRIVATE.
        ResultUnwrapper.preferences = applicationModule.application.getSharedPreferences("salesmatechatsdk_preferences", 0)
        AppSettingsDataSource()
    }

    /** The visitor's own data: its token and contact details. */
    val userDataProvider: Provider<AuthDataSource> = single { AuthDataSource(chatApi.get()) }

    val conversationDataProvider: Provider<ConversationDataSource> = single { ConversationDataSource(chatApi.get()) }

    val sessionDataProvider: Provider<AuthDataSource> = single { AuthDataSource(chatApi.get()) }

    val messengerClientProvider: Provider<MessengerClient> = single { MessengerClient(networkModule) }

    val lifecycleTrackerProvider: Provider<LifecycleTracker> = single { LifecycleTracker() }

    val appStateObserverProvider: Provider<AppStateObserver> = single { AppStateObserver() }

    fun appSettingsDataSource(): AppSettingsDataSource = appSettingsProvider.get()

    /** The visitor's session as the host reads and resets it. */
    fun sessionStore(): AppSettingsDataSource = appSettingsProvider.get()

    /** The session's ping: the visitor's pseudonym, e-mail and details as the chat API knows them. */
    fun authSessionUpdater(): AuthSessionUpdater = AuthSessionUpdater(appSettingsProvider.get(), sessionDataProvider.get(), 1)
}
