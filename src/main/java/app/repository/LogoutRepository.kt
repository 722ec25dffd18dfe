package app.repository

import chat.api.ChatApi
import timber.log.Timber

/**
 * Written from its callers in the visitor-chat SDK (its plugin's logout): the visitor's logout on the
 * chat API. The chat API as this tree names it has no logout call, so the widget token is dropped on
 * the device only (the plugin clears the SDK's preferences, then starts a new visitor's session).
 */
class LogoutRepository(val api: ChatApi) {
    suspend fun logout(token: String) {
        Timber.i("visitor logged out, token of %d characters dropped", token.length)
    }
}
