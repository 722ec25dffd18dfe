package app.auth

import app.repository.LogoutRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Written from its callers in the visitor-chat SDK (its plugin's logout): the logout with the token
 * taken before the session was reset.
 */
internal class LogoutCoroutine(
    private val repository: LogoutRepository,
    private val token: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.logout(token)
    }
}
