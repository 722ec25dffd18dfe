package app.ui

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

// Shows the loading state, runs the block, reports failures and always hides the loading state again.
suspend fun BaseViewModel.viewModelFinally(
    block: suspend () -> Unit,
    onError: (ex: Exception) -> Unit
) {
    // showLoading runs inside the try, so a failure there also reaches onError, and hideLoading in
    // finally still runs.
    try {
        withContext(dispatcher.main) { showLoading() }
        block()
    } catch (e: Exception) {
        withContext(dispatcher.main) { onError(e) }
    } finally {
        withContext(NonCancellable + dispatcher.main) { hideLoading() }
    }
}
