/*
 * Singleton reflection hook that refuses every call by throwing StubErrors.unsupported. Class
 * initialization registers two nested StubTarget bindings with TypeRegistry.
 */
package app.textrecognition;

import app.encoding.ReflectionHook;
import app.errors.StubErrors;
import app.ui.helpers.TypeRegistry;

public final class ReflectionStubTwo implements ReflectionHook {
    public static final ReflectionStubTwo INSTANCE = new ReflectionStubTwo();

    @Override
    public void invoke(Object target, Object message) {
        throw StubErrors.unsupported(target);
    }

    static {
        Class<StubTarget> cls = StubTarget.class;
        // ReflectionStep 1 innermost, index 2 on the wrapping level.
        TypeRegistry.register(TypeRegistry.bind(StubTarget.class, TypeRegistry.withIndex(TypeRegistry.bind(cls, new ReflectionStep(1)), 2)));
    }
}
