/*
 * Singleton reflection hook whose invoke never returns normally, always throwing what
 * StubErrors.unsupported builds for the target. Loading the class registers a chain of StubTarget
 * bindings.
 */
package app.textrecognition;

import app.encoding.ReflectionHook;
import app.errors.StubErrors;
import app.ui.helpers.TypeRegistry;

public final class ChainedReflectionStub implements ReflectionHook {
    public static final ChainedReflectionStub INSTANCE = new ChainedReflectionStub();

    @Override
    public void invoke(Object target, Object message) {
        throw StubErrors.unsupported(target);
    }

    static {
        // Three nested binds, indexed 1, 2 and 3 from the inside out.
        TypeRegistry.register(TypeRegistry.bind(StubTarget.class, TypeRegistry.withIndex(TypeRegistry.bind(StubTarget.class, TypeRegistry.withIndex(TypeRegistry.bind(StubTarget.class, new ReflectionStep(1)), 2)), 3)));
    }
}
