package app.auth

import app.sync.AppSettingsDataSource
import timber.log.Timber

// Written from their callers in MessengerSdk: the steps it launches at start.

/**
 * Runs the startup step on the SDK's main scope.
 */
internal class LaunchLambda(private val startup: StartupLambda) {
    suspend operator fun invoke() = startup()
}

/**
 * Handles one event of the SDK's EventBus: logs it.
 */
internal class EventCollectLambda {
    suspend operator fun invoke(value: Any?) {
        Timber.d("event %s", value)
    }
}

/**
 * The session's start: a widget token for the visitor (or a fresh one for the stored token), then
 * the ping that brings the visitor's pseudonym and e-mail.
 */
internal class SessionSyncLambda(
    private val sdk: MessengerSdk,
    private val settings: AppSettingsDataSource,
    private val appStateObserver: AppStateObserver
) {
    suspend operator fun invoke() {
        sdk.authSessionUpdater.execute(null)
        sdk.sessionUseCase.ping()
        appStateObserver.onUpdate(settings.conversationDetails)
    }
}
