package app.auth

import app.di.ApplicationModule
import app.errors.MessengerError

// Written from their callers in the visitor-chat SDK (UserDetailsSaveLambda): the update's answer
// to the Dart call.

internal class SuccessCallbackLambda(private val module: ApplicationModule) {
    operator fun invoke() {
        module.result.success(true)
    }
}

internal class ErrorCallbackLambda(private val module: ApplicationModule, private val error: MessengerError) {
    operator fun invoke() {
        module.result.error(error.code, error.message, null)
    }
}
