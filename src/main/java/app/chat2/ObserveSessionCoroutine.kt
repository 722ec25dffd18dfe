/*
 * Handles a session event meant for this device: it loads the event's user, publishes it on
 * userFlow, and schedules a delayed reset, using the shared job reference to replace any reset
 * still pending.
 */
package app.chat2

import androidx.lifecycle.viewModelScope
import app.chat.SessionEvent
import app.model.User
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ObserveSessionCoroutine(
    private val viewModel: ChatViewModel,
    private val resetJob: Ref.ObjectRef<Job?>,
) {
    suspend fun run(request: SessionEvent) {
        // Events carrying another client id are ignored.
        if (viewModel.deviceId() != request.payload.clientId) {
            return
        }
        val session: User = viewModel.profileRepository.getUser(request.payload.userId)
        viewModel.userFlow.setValue(session)
        // Restart the pending reset so only the latest session update triggers it
        resetJob.element?.cancel()
        resetJob.element = viewModel.viewModelScope.launch {
            DelayedResetCoroutine(viewModel).run()
        }
    }
}
