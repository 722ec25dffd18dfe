package app.auth;

public final class JavaClassProperty extends Aa.n_2 {
    public static final JavaClassProperty INSTANCE = new JavaClassProperty(ya.a_2.class, "javaClass", "getJavaClass(Ljava/lang/Object;)Ljava/lang/Class;");

    @Override
    public final Object i(Object receiver) {
        return receiver.getClass();
    }

    public JavaClassProperty(Class owner, String name, String signature) {
        super(owner, name, signature);
    }
}
