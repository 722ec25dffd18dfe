/*
 * Singleton reflection hook whose invoke always throws StubErrors.unsupported for the target.
 * Class loading registers a single StubTarget binding on ReflectionStep 1.
 */
package app.textrecognition;

import app.encoding.ReflectionHook;
import app.errors.StubErrors;
import app.ui.helpers.TypeRegistry;

public final class PlainReflectionStub implements ReflectionHook {
    public static final PlainReflectionStub INSTANCE = new PlainReflectionStub();

    @Override
    public void invoke(Object target, Object message) {
        throw StubErrors.unsupported(target);
    }

    static {
        TypeRegistry.register(TypeRegistry.bind(StubTarget.class, new ReflectionStep(1)));
    }
}
