package app.auth

import app.session.EventRequest as AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Builds one analytics event from the name and parameters and sends it.
 */
internal suspend fun MessengerSdk.sendAnalytics(eventName: String, eventParams: HashMap<String, String>) {
	val event = AnalyticsEvent(eventName, eventParams)
	sendAnalyticsUseCase.logEvent(event)
}

/**
 * The event as the host launches it: its name, its parameters and the SDK.
 */
internal class SendAnalyticsCoroutine(
	private val eventName: String,
	private val eventParams: HashMap<String, String>,
	private val sdk: MessengerSdk
) : suspend CoroutineScope.() -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		sdk.sendAnalytics(eventName, eventParams)
	}
}
