package app.sync

import app.auth.ConfigOptions
import app.core.AppComponent
import app.core.ResultUnwrapper
import app.json.deserializers.SettingListTypeToken
import app.model.Channel
import app.model.ChatSettings
import app.model.ContactData
import app.model.DeviceInfo
import app.model.EmojiMapping
import app.model.LookAndFeel
import app.model.User
import app.model.Workspace
import app.state.ContactState
import chat.response.ConversationDetails
import serialization.GsonHolder

/**
 * Written from its callers in the visitor-chat SDK: its settings, the configuration in memory and
 * the visitor's session in the SDK's stored preferences (ResultUnwrapper.preferences).
 */
class AppSettingsDataSource {
    var config: ConfigOptions? = null
    var channel: Channel? = null
    var conversationDetails: ConversationDetails? = null
    /** The workspace that the widget's ping names: its link name, and the host that serves its realtime socket. */
    @JvmField
    var session = Workspace()
    @JvmField
    var server = session
    val settings = Settings()
    @JvmField
    val store = Store()

    class Settings {
        /** Sent with the widget ping as the page the visitor chats from. */
        var referer: String = ""
    }

    inner class Store {
        /** This device, known by the SDK's unique id once it is stored. */
        fun deviceInfo(): DeviceInfo? = uniqueId().let { if (it.isEmpty()) null else DeviceInfo(it) }

        /** The agents seen so far. */
        val knownUsers = ArrayList<User>()

        fun users(): List<User> = knownUsers

        /** The widget's look and feel that the chat's colours are taken from; its defaults until one is stored. */
        var lookAndFeel = LookAndFeel()

        /** The emoji that a rating request offers: those stored with the widget's settings, else the SDK's five. */
        fun read(): List<EmojiMapping> {
            val stored = string("PREF_RATING_EMOJI")
            if (stored.isNotEmpty()) {
                return GsonHolder.get().fromJson(stored, SettingListTypeToken().type)
            }
            return listOf(Triple("1", "Terrible", "1f621"), Triple("2", "Bad", "2639"), Triple("3", "Okay", "1f610"),
                Triple("4", "Good", "1f642"), Triple("5", "Great", "1f60d")).map {
                EmojiMapping().apply { id = it.first; label = it.second; unicode = it.third }
            }
        }
    }

    private fun string(key: String): String = ResultUnwrapper.preferences.getString(key, "") ?: ""

    private fun put(key: String, value: String) {
        ResultUnwrapper.preferences.edit().putString(key, value).apply()
    }

    fun uniqueId(): String = string("PREF_UNIQUE_ID")

    /** The SDK's id of this visitor (its unique id, renewed at logout). */
    fun visitorId(): String = uniqueId()

    fun userHash(): String = string("PREF_USER_HASH")

    /** The widget token that the chat API knows the visitor by. */
    fun currentToken(): String = string("PREF_ACCESS_TOKEN")

    /** The visitor's contact and chat settings as last loaded; logout sets them back to their start. */
    var contactState: ContactState? = null
    var chatSettings: ChatSettings? = null

    /** Whether one of the app's activities is on screen. */
    val isForeground: Boolean
        get() = AppComponent.component().lifecycleTrackerProvider.get().currentActivity != null

    fun getPseudoName(): String = string("PREF_PSEUDO_NAME")

    fun setUserHash(userHash: String) = put("PREF_USER_HASH", userHash)

    fun setVerifyId(verifyId: String) = put("PREF_VERIFY_ID", verifyId)

    /** Whether the visitor is logged in with a user id of the host app. */
    fun isUserIdentified(): Boolean = string("PREF_VERIFY_ID").isNotEmpty()

    fun setEmail(email: String) = put("PREF_EMAIL", email)

    /** The visitor's contact as cached, once the visitor has one. */
    fun getCurrentContact(): ContactData? {
        val contactId = string("PREF_CONTACT_ID")
        if (contactId.isEmpty()) return null
        return ContactData().apply {
            setId(contactId)
            email = string("PREF_CONTACT_EMAIL")
            name = string("PREF_CONTACT_NAME")
        }
    }

    fun isContactCached(): Boolean = string("PREF_CONTACT_ID").isNotEmpty()

    fun cacheContact(contactId: String, email: String?, name: String?) {
        ResultUnwrapper.preferences.edit()
            .putString("PREF_CONTACT_ID", contactId)
            .putString("PREF_CONTACT_EMAIL", email)
            .putString("PREF_CONTACT_NAME", name)
            .apply()
    }
}
