package app.core

import android.content.SharedPreferences

/**
 * Written from its callers in the visitor-chat SDK: the session's view of the SDK's preferences
 * (the same store as ResultUnwrapper.preferences).
 */
object SessionPreferences {
    @JvmStatic
    val preferences: SharedPreferences
        get() = ResultUnwrapper.preferences
}
