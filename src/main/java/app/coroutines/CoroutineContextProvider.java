package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * Written from its callers in the visitor-chat SDK: the dispatcher that the view models switch to
 * before they touch their LiveData.
 */
public class CoroutineContextProvider {
    public final CoroutineContext main = Dispatchers.getMain();
}
