package app.textrecognition

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Written from its callers in the visitor-chat SDK: the coroutine scope of its background work, for
 * the application's lifetime.
 */
class ScopeFactory(val application: Application) {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
