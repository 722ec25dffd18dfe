/*
 * Holds one data source picked by the constructor and runs three separate calls against it: a
 * device-token update, an analytics event and a user lookup. Each method casts dataSource to the
 * single type it needs. An instance therefore serves only the method that matches how it was
 * built, and any other call throws ClassCastException.
 */
package app.session

import app.errors.CallGuard
import app.events.EventTrackerImpl
import app.events.EventTrackerRegistry
import app.model.DeviceInfo
import app.model.User
import app.sync.ApiClientHolder
import app.sync.AppSettingsDataSource
import app.sync.HttpClientHolder
import app.sync.SyncCoroutine
import app.ui.helpers.SyncBase
import java.util.HashMap

class SyncHelper : SyncBase {

    val dataSource: Any

    constructor(appSettingsDataSource: AppSettingsDataSource) : super() {
        dataSource = appSettingsDataSource
    }

    constructor(
        appSettingsDataSource: AppSettingsDataSource,
        analyticsDataSource: HttpClientHolder,
    ) : super() {
        // appSettingsDataSource is not kept here, so this instance serves only logEvent.
        dataSource = analyticsDataSource
    }

    constructor(fcmDataSource: ApiClientHolder) : super() {
        dataSource = fcmDataSource
    }

    suspend fun updateDeviceToken(request: DeviceTokenRequest) {
        val source = dataSource as ApiClientHolder
        val params = HashMap<String, String>()
        params["deviceId"] = request.deviceId
        params["androidDeviceToken"] = request.androidDeviceToken

        // deviceId and androidDeviceToken are sent as params with no body object to the
        // update-device-token path under the configured base URL.
        val url = "${source.client.config.baseUrl()}/visitors/update-device-token"
        CallGuard.instance.invokeGuarded(
            SyncCoroutine(dataSource = source, url = url, params = params, bodyObject = null)
        )
    }

    suspend fun logEvent(request: EventRequest): Boolean {
        val source = dataSource as HttpClientHolder
        // Any Exception from the tracker is swallowed, so the result is true whether or not the
        // event was logged.
        try {
            EventTrackerRegistry.current
            EventTrackerImpl.instance.logEvent(request.name, request.params)
        } catch (ignored: Exception) {
        }
        return true
    }

    // Falls back to a user built from the current device when no stored user matches
    suspend fun findVisitorByName(name: String?): User {
        val source = dataSource as AppSettingsDataSource
        val deviceInfo: DeviceInfo? = source.store.deviceInfo()
        if (!name.isNullOrEmpty()) {
            // Users are matched by comparing their id with name, and when ids repeat the first
            // stored user wins.
            val match = source.store.users().firstOrNull { it.id == name }
            if (match != null) return match
        }
        return User(deviceInfo?.id() ?: "", 4083)
    }
}
