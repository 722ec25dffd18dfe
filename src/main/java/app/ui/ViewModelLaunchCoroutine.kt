/*
 * Runs the block directly in the caller's coroutine, with no error handling.
 */
package app.ui

suspend fun BaseViewModel.viewModelLaunch(block: suspend () -> Unit) {
    block()
}
