/*
 * Suspends until the given use case finishes its reset.
 */
package app.auth

internal suspend fun reset(resetUseCase: ResetUseCase) {
	resetUseCase.reset()
}
