package runtime;

// Written from its callers in the visitor-chat SDK (a helper the build had outlined).
public final class StringConcat {
    private StringConcat() {
    }

    public static StringBuilder startBuilder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static String appendAndBuild(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concat(Object... parts) {
        return startBuilder(parts).toString();
    }
}
