/*
 * Singleton reflection hook that rejects every invoke by throwing StubErrors.unsupported for the
 * target. Class initialization registers three nested StubTarget bindings through TypeRegistry.
 */
package app.textrecognition;

import app.encoding.ReflectionHook;
import app.errors.StubErrors;
import app.ui.helpers.TypeRegistry;

public final class ChainedReflectionStubTwo implements ReflectionHook {
    public static final ChainedReflectionStubTwo INSTANCE = new ChainedReflectionStubTwo();

    @Override
    public void invoke(Object target, Object message) {
        throw StubErrors.unsupported(target);
    }

    static {
        Class<StubTarget> cls = StubTarget.class;
        // The local cls and the literal name the same class, so the chain is step 1 innermost,
        // then indices 2 and 3.
        TypeRegistry.register(TypeRegistry.bind(StubTarget.class, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, new ReflectionStep(1)), 2)), 3)));
    }
}
