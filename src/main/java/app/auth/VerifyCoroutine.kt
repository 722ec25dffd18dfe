/*
 * Runs the verify use case once with the given verify id.
 */
package app.auth

import app.session.SessionUseCase
import app.session.VerifyUseCase

internal suspend fun verify(verifyUseCase: VerifyUseCase, verifyId: String) {
	verifyUseCase(SessionUseCase.VerifyParam(verifyId, ""))
}
