package app.ui

import kotlinx.coroutines.withContext

// Runs the block; a failure is handed to onError on the main dispatcher.
suspend fun BaseViewModel.viewModelTryCatch(
    block: suspend () -> Unit,
    onError: (ex: Exception) -> Unit
) {
    // Exceptions from block reach onError on the main dispatcher; the block itself runs on the
    // caller's context.
    try {
        block()
    } catch (e: Exception) {
        withContext(dispatcher.main) {
            onError(e)
        }
    }
}
