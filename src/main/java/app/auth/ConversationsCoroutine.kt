/*
 * Fetches the conversation list into the settings data source. For a visitor who is not logged in,
 * it then passes the current conversation event to the chat-state update.
 */
package app.auth

import app.di.AppComponent
import app.session.SessionUseCase
import app.state.UserState
import app.sync.AppSettingsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun conversations(conversationUseCase: SessionUseCase, conversationsController: AppSettingsDataSource, userState: UserState) {
	conversationsController.setConversations(conversationUseCase(SessionUseCase.ConversationsParam()))
	if (!userState.getValue().isLoggedIn) {
		AppComponent.instance().floatingMessageManagerProvider.get()
		val conversationEvent = AppComponent.instance().conversationEventProvider.get()
		// The chat-state update runs on the main dispatcher, only after the conversations have
		// been stored.
		withContext(Dispatchers.Main) {
			updateChatState(conversationEvent)
		}
	}
}
