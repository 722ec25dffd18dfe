/*
 * Error handler that discards the exception and returns Unit, for launches whose failures are not
 * reported. Its single shared instance is built with arity 1.
 */
package app.chat.conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreErrorLambda extends Lambda implements Function1 {
    public static final IgnoreErrorLambda instance = new IgnoreErrorLambda(1);

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Exception) obj, "it");
        return Unit.INSTANCE;
    }

    public IgnoreErrorLambda(int i) {
        super(i);
    }
}
