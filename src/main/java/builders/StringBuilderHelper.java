package builders;

// Written from its callers in the visitor-chat SDK (a helper the build had outlined).
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static void appendFields(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        appendFields(sb, parts);
        return sb.toString();
    }
}
