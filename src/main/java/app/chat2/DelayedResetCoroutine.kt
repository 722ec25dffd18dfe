/*
 * Waits three seconds, then emits a null value on resetFlow.
 */
package app.chat2

import kotlinx.coroutines.delay

internal class DelayedResetCoroutine(
    private val viewModel: ChatViewModel,
) {
    suspend fun run() {
        delay(3000L)
        viewModel.resetFlow.setValue(null)
    }
}
