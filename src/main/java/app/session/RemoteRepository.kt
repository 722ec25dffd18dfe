package app.session

import app.model.User
import app.sync.AppSettingsDataSource

/**
 * Written from its callers in the visitor-chat SDK (ConversationFetcher): the agents the SDK knows,
 * by id; an unknown or empty id gives a user with that id only.
 */
class RemoteRepository(private val settings: AppSettingsDataSource) {
    fun fetchUser(id: String?): User =
        settings.store.users().firstOrNull { it.id == id } ?: User(id ?: "", 4083)
}
