package app.push

import app.core.AppComponent
import app.session.DeviceTokenRequest
import app.session.SyncHelper
import app.sync.ApiClientHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Written from its callers in the visitor-chat SDK (its plugin's push calls): the SDK's push client.
 * Registering a device token sends it with the SDK's unique id to the chat API, so pushes reach this
 * visitor.
 */
class PushClient {
    fun register(token: String) {
        val component = AppComponent.component()
        val deviceId = component.appSettingsDataSource().uniqueId()
        val sync = SyncHelper(ApiClientHolder(component.apiServiceProvider.get(), component.messengerClientProvider.get()))
        GlobalScope.launch(CoroutineExceptionHandler { _, e -> Timber.w(e, "device token not sent") }) {
            sync.updateDeviceToken(DeviceTokenRequest(deviceId, token))
        }
    }

    companion object {
        var instance: PushClient? = null
        // Guards the instance while the host creates or reads it.
        val lock = Any()
    }
}
