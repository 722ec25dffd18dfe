package app.auth

import app.media2.LoginCallback
import app.session.SessionUseCase
import app.core.AppComponent
import app.model.UserDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MessengerSdk.loginSession(userDetails: UserDetails, userId: String, callback: LoginCallback) {
	try {
		val hashMap = HashMap<String, String>()
		// Getter names do not match the keys; the mapping is taken as it stands.
		hashMap["first_name"] = userDetails.getDelegate()
		hashMap["last_name"] = userDetails.getCache()
		hashMap["email"] = userDetails.getOwner()
		hashMap["user_id"] = userId
		val userHash = userDetails.getState()
		// A blank hash is left out of the map but is still stored in settings below.
		if (!userHash.isBlank()) {
			hashMap["user_hash"] = userHash
		}
		val userDetailsParam = SessionUseCase.UserDetailsParam(userId, hashMap)

		AppComponent.instance().appSettingsDataSource().let {
			it.setUserHash(userHash)
			it.setVerifyId(userId)
			// The last user's cached contact is forgotten, as the logout's clear does.
			it.cacheContact("", null, null)
		}

		sendUserDetailsAnalyticsUseCase.sendUserDetails(userDetailsParam)

		// The token is regenerated before the socket is dropped, so a reconnect uses the new
		// token.
		generateTokenUseCase(null)

		// Drops the current socket connection before reconnecting with the new token.
		socketController.also {
			// The listener is cleared after the client closes so the old connection raises no
			// further callbacks.
			it.connection?.let { connection ->
				connection.client?.close(null)
				connection.listener = null
			}
			it.connection = null
			it.disconnect()
			it.connect()
		}
		// Socket updates are stopped on the main thread.
		withContext(Dispatchers.Main) {
			stopSocketUpdates()
		}

		withContext(Dispatchers.Main) {
			callback.onSuccess()
		}
	} catch (e: Exception) {
		// Any failure, including one after the settings are written, reaches the callback as an
		// error.
		val customError = mapError(e)
		withContext(Dispatchers.Main) {
			callback.onError(customError)
		}
		e.printStackTrace()
	}
}

/**
 * The login as the host launches it: the visitor's details and id, the SDK and the outcome's callback.
 */
internal class LoginSessionCoroutine(
	private val userDetails: UserDetails,
	private val userId: String,
	private val sdk: MessengerSdk,
	private val callback: LoginCallback
) : suspend CoroutineScope.() -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		sdk.loginSession(userDetails, userId, callback)
	}
}
