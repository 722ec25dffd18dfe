/*
 * Declares a callback that receives a single result as a Bundle.
 */
package app.callback;

import android.os.Bundle;

public interface PluginRegistry {
    void onResult(Bundle result);
}
