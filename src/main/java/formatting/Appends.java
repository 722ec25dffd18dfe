package formatting;

// Written from its callers in the visitor-chat SDK (a helper the build had outlined).
public final class Appends {
    private Appends() {
    }

    public static void appendAll(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
    }
}
