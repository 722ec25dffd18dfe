package app.session

import app.core.SuspendLambdaBase
import app.core.SessionPreferences

import app.network.RequestExecutor

import app.sync.AppSettingsDataSource
import app.sync.AuthDataSource
import app.sync.ServiceCallCoroutine

import chat.response.ConversationDetails
import chat.response.GenerateTokenRes

import java.util.HashMap

/**
 * Rinnova il token di autenticazione e aggiorna la sessione locale.
 * - kind = 0: re-login con token esistente — salva il canale ricevuto dal backend
 * - kind != 0: flusso standard — recupera referer e pseudonome
 */
class AuthSessionUpdater(
    private val appSettingsDataSource: AppSettingsDataSource,
    private val authDataSource: AuthDataSource,
    private val kind: Int
) : SuspendLambdaBase() {

    // Without a kind it renews the token (kind 0).
    constructor(appSettingsDataSource: AppSettingsDataSource, authDataSource: AuthDataSource) : this(appSettingsDataSource, authDataSource, 0)

    suspend fun refreshSession(): Any? {
        // kind is fixed at construction, so one instance always takes the same branch.
        if (kind == 0) {
            // Re-login con token esistente: recupera nuovo token e canale aggiornato
            val accessToken = SessionPreferences.preferences.getString("PREF_ACCESS_TOKEN", "") ?: ""
            val pseudoName = appSettingsDataSource.getPseudoName()
            val payload = HashMap<String, String>()
            payload["accessToken"] = accessToken
            payload["pseudo_name"] = pseudoName
            val tokenResponse = RequestExecutor.run(ServiceCallCoroutine(authDataSource, payload, null, 0)) as GenerateTokenRes
            // Salva il canale ricevuto
            val channel = tokenResponse.channel
            // A null channel keeps the previously stored one.
            if (channel != null) {
                appSettingsDataSource.channel = channel
            }
            // The new token overwrites the old one with no null or empty check, unlike channel and
            // pseudonym.
            SessionPreferences.preferences.edit().putString("PREF_ACCESS_TOKEN", tokenResponse.authToken).apply()

            // Aggiorna il pseudonome solo se presente nella risposta
            if (tokenResponse.pseudoName.isNotEmpty()) {
                SessionPreferences.preferences.edit().putString("PREF_PSEUDO_NAME", tokenResponse.pseudoName).apply()
            }

            return Unit
        } else {
            // Flusso standard: recupera i dettagli della conversazione corrente
            val referer = appSettingsDataSource.settings.referer
            val pseudoName = appSettingsDataSource.getPseudoName()
            val payload = HashMap<String, String>()
            payload["referer"] = referer
            payload["pseudo_name"] = pseudoName
            val conversationDetails = RequestExecutor.run(ServiceCallCoroutine(authDataSource, payload, null, 1)) as ConversationDetails

            // Sincronizza pseudonome ed email dal backend
            if (conversationDetails.pseudoName.isNotEmpty()) {
                SessionPreferences.preferences.edit().putString("PREF_PSEUDO_NAME", conversationDetails.pseudoName).apply()
            }

            // Email is written unconditionally, so an empty value from the backend replaces the
            // stored one.
            appSettingsDataSource.setEmail(conversationDetails.email)
            appSettingsDataSource.conversationDetails = conversationDetails
            conversationDetails.workspace?.let {
                appSettingsDataSource.session = it
                appSettingsDataSource.server = it
            }
            return Unit
        }
    }

    /**
     * The argument is ignored; this only delegates to refreshSession.
     */
    suspend fun execute(Void: Void?): Any? {
        return refreshSession()
    }
}
