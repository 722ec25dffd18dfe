package strings;

// Written from its callers in the visitor-chat SDK (a helper the build had outlined).
public final class StringFormat {
    private StringFormat() {
    }

    public static StringBuilder startBuilder(Object... parts) {
        return StringConcat.startBuilder(parts);
    }

    public static String format(Object... parts) {
        return StringConcat.concat(parts);
    }
}
