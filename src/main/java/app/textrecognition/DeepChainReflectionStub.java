/*
 * Singleton reflection hook that refuses every call by throwing StubErrors.unsupported for the
 * target. It registers a deep StubTarget binding chain once, when the class is initialized.
 */
package app.textrecognition;

import app.encoding.ReflectionHook;
import app.errors.StubErrors;
import app.ui.helpers.TypeRegistry;

public final class DeepChainReflectionStub implements ReflectionHook {
    public static final DeepChainReflectionStub INSTANCE = new DeepChainReflectionStub();

    @Override
    public void invoke(Object target, Object message) {
        throw StubErrors.unsupported(target);
    }

    static {
        Class<StubTarget> cls = StubTarget.class;
        // Eight nested binds: the innermost wraps ReflectionStep 1, and each withIndex adds the
        // next index, from 2 up to 8 at the outermost.
        TypeRegistry.register(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, TypeRegistry.withIndex(TypeRegistry.bind(cls, new ReflectionStep(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }
}
