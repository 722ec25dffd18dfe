package text;

// Written from its callers in the visitor-chat SDK (a helper the build had outlined).
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder start(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }
}
