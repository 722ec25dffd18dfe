/*
 * Renews the token, drops the socket and stores a fresh conversation list. It then tells the main
 * thread that conversations changed, passing along the given event.
 */
package app.auth

import app.di.AppComponent
import app.session.SessionUseCase
import app.state.ConversationEvent
import app.sync.AppSettingsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MessengerSdk.refreshConversations(conversationsController: AppSettingsDataSource, eventData: ConversationEvent) {
	pingAndGenerateTokenUseCase.pingAndGenerateToken(null)
	socketController.disconnect()
	conversationsController.setConversations(
			conversationsForFloatingMessage(SessionUseCase.ConversationsParam()))
	AppComponent.instance().floatingMessageManagerProvider.get()
	// Listeners are notified only once the new list is stored, so they read the refreshed data.
	withContext(Dispatchers.Main) {
		notifyConversationsChanged(eventData)
	}
}
