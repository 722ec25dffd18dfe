/*
 * Saves the visitor's details. It builds a field map and sends it through the SDK's
 * sendUserDetailsAnalyticsUseCase. It then stores the verify id and reports success on the main
 * thread. Any exception instead becomes a MessengerError through mapError and is reported as a
 * failure on the main thread.
 */
package app.auth

import app.core.AppComponent
import app.core.ResultUnwrapper
import app.model.UserDetails
import app.di.ApplicationModule
import app.session.SessionUseCase.UserDetailsParam as UserDetailsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserDetailsSaveLambda(
    private val mapper: UserDetails,
    private val prefListenerHandle: String,
    private val s: MessengerSdk,
    private val scopeFactory: ApplicationModule) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val hashMap = HashMap<String, String>()
            // Empty names and email are left out, but user_id is always added; with delegate "x",
            // cache "" and owner "y" the map holds first_name, email and user_id.
            if (mapper.delegate.length > 0) {hashMap.put("first_name", mapper.delegate)}
            if (mapper.cache.length > 0) {hashMap.put("last_name", mapper.cache)}
            if (mapper.owner.length > 0) {hashMap.put("email", mapper.owner)}
            hashMap.put("user_id", prefListenerHandle)
            s.sendUserDetailsAnalyticsUseCase.sendUserDetails(
                    UserDetailsRequest(prefListenerHandle, hashMap)
            )
            AppComponent.component().appSettingsDataSource()
            val pref = ResultUnwrapper.preferences
            val editor = pref.edit()
            // Reached only if sending did not throw, so a failed send leaves the stored verify id
            // unchanged.
            editor.putString("PREF_VERIFY_ID", prefListenerHandle)
            editor.apply()
            withContext(Dispatchers.Main, SetSuccessTrueCoroutine(scopeFactory, null) as suspend CoroutineScope.() -> Unit)
        } catch (e: Exception) {
            val error = s.mapError(e)
            withContext(Dispatchers.Main, SetSuccessFalseCoroutine(scopeFactory, error, null) as suspend CoroutineScope.() -> Unit)
            e.printStackTrace()
        }
    }
}
