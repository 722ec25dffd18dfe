/*
 * Singleton reflection hook that always throws StubErrors.unsupported from invoke. Loading it
 * registers a nested StubTarget binding chain.
 */
package app.textrecognition;

import app.encoding.ReflectionHook;
import app.errors.StubErrors;
import app.ui.helpers.TypeRegistry;

public final class ThreeLevelReflectionStub implements ReflectionHook {
    public static final ThreeLevelReflectionStub INSTANCE = new ThreeLevelReflectionStub();

    @Override
    public void invoke(Object target, Object message) {
        throw StubErrors.unsupported(target);
    }

    static {
        Class<StubTarget> cls = StubTarget.class;
        // Four binds deep: step 1 innermost, then indices 2, 3 and 4 outward.
        TypeRegistry.register(TypeRegistry.bind(StubTarget.class, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, new ReflectionStep(1)), 2)), 3)), 4)));
    }
}
