package app.auth

import app.session.AnalyticsEvent

/**
 * Builds one analytics event from the name and parameters and sends it.
 */
internal suspend fun MessengerSdk.sendAnalytics(eventName: String, eventParams: HashMap<String, String>) {
	val event = AnalyticsEvent(eventName, eventParams)
	sendAnalyticsUseCase.sendAnalytics(event)
}
