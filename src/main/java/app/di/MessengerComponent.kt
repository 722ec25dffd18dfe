package app.di

import android.content.Context
import app.auth.AppStateObserver
import app.auth.MessengerSdk
import app.auth.LifecycleTracker
import app.client.MessengerClient
import app.common.CommonModule
import app.core.ResultUnwrapper
import app.di2.ScopedProvider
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
import inject.InstanceProvider

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk): its component. Each provider made
 * by single builds its object once (ScopedProvider) and then gives the same one.
 */
class MessengerComponent(
    val applicationModule: ApplicationModule,
    val commonModule: CommonModule,
    val networkModule: NetworkModule,
    val storageModule: StorageModule,
    val scopeFactory: ScopeFactory
) {
    @Suppress("UNCHECKED_CAST")
    private fun <T> single(create: () -> T): InstanceProvider<T> =
        ScopedProvider.of(InstanceProvider<T> { create() }) as InstanceProvider<T>

    private val chatApi = single { networkModule.chatApi() }

    val apiServiceProvider: InstanceProvider<ChatApi> = chatApi

    val contextProvider: InstanceProvider<Context> = InstanceProvider { applicationModule.application }

    /** The socket link of the SDK in use, which its login drops and reconnects. */
    val socketClientProvider: InstanceProvider<SocketController> = InstanceProvider { MessengerSdk.instance!!.socketController }

    val conversationTrackerProvider: InstanceProvider<ConversationTracker> = single { ConversationTracker() }

    val appSettingsProvider: InstanceProvider<AppSettingsDataSource> = single {
        // Mode 0 is Context.MODE_PRIVATE.
        ResultUnwrapper.preferences = applicationModule.application.getSharedPreferences("salesmatechatsdk_preferences", 0)
        AppSettingsDataSource()
    }

    /** The visitor's own data: its token and contact details. */
    val userDataProvider: InstanceProvider<AuthDataSource> = single { AuthDataSource(chatApi.get()) }

    val conversationDataProvider: InstanceProvider<ConversationDataSource> = single { ConversationDataSource(chatApi.get()) }

    val sessionDataProvider: InstanceProvider<AuthDataSource> = single { AuthDataSource(chatApi.get()) }

    val messengerClientProvider: InstanceProvider<MessengerClient> = single { MessengerClient(networkModule) }

    val lifecycleTrackerProvider: InstanceProvider<LifecycleTracker> = single { LifecycleTracker() }

    val appStateObserverProvider: InstanceProvider<AppStateObserver> = single { AppStateObserver() }

    fun appSettingsDataSource(): AppSettingsDataSource = appSettingsProvider.get()

    /** The visitor's session as the host reads and resets it. */
    fun sessionStore(): AppSettingsDataSource = appSettingsProvider.get()

    /** The session's ping: the visitor's pseudonym, e-mail and details as the chat API knows them. */
    fun authSessionUpdater(): AuthSessionUpdater = AuthSessionUpdater(appSettingsProvider.get(), sessionDataProvider.get(), 1)
}
