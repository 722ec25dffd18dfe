package support;

// Written from its callers in the visitor-chat SDK (a helper the build had outlined).
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Appends the last parts and returns the built text.
     */
    public static String finish(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
