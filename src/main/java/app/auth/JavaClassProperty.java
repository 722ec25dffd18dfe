/*
 * Property reference for javaClass on kotlin.jvm.JvmClassMappingKt, kept as one shared INSTANCE.
 * get returns the receiver's runtime class and throws NullPointerException for a null receiver.
 */
package app.auth;

public final class JavaClassProperty extends kotlin.jvm.internal.PropertyReference1Impl {
    public static final JavaClassProperty INSTANCE = new JavaClassProperty(kotlin.jvm.JvmClassMappingKt.class, "javaClass", "getJavaClass(Ljava/lang/Object;)Ljava/lang/Class;");

    @Override
    public final Object get(Object receiver) {
        return receiver.getClass();
    }

    public JavaClassProperty(Class owner, String name, String signature) {
        super(owner, name, signature, 1);
    }
}
