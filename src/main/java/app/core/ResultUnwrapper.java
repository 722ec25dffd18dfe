package app.core;

import android.content.SharedPreferences;

// Written from its callers in the visitor-chat SDK: the SDK's stored preferences
// ("salesmatechatsdk_preferences"), set when its settings are first built.
public final class ResultUnwrapper {
    public static SharedPreferences preferences;

    private ResultUnwrapper() {
    }
}
