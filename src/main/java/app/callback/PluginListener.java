/*
 * Declares a callback that receives a named event with its data in a Bundle.
 */
package app.callback;

import android.os.Bundle;

public interface PluginListener {
    void onEvent(String eventName, Bundle data);
}
