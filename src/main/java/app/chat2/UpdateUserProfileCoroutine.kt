/*
 * Registers a session for the e-mail, updates the user's name and e-mail, then runs
 * ProfileSavedCoroutine on the main context with the notify flag.
 */
package app.chat2

import app.data.SessionRequest
import app.data.UserProfileRequest
import kotlinx.coroutines.withContext

internal class UpdateUserProfileCoroutine(
    private val viewModel: ChatViewModel,
    private val email: String,
    private val name: String,
    private val notifyEnabled: Boolean,
) {
    suspend fun run() {
        // Each call suspends until done, so the profile update only follows the session request.
        viewModel.statusRepository.execute(SessionRequest(email))
        val profile: HashMap<String, String> = HashMap()
        profile["name"] = this.name
        profile["email"] = this.email
        viewModel.userSyncRepository.updateUser(UserProfileRequest("", profile))
        withContext(viewModel.coroutineContextProvider.main) {
            ProfileSavedCoroutine(notifyEnabled, viewModel, email).run()
        }
    }
}
