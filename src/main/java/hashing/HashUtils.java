package hashing;

// Written from its callers in the visitor-chat SDK (a helper the build had outlined).
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * One step of a data class hash: adds the value's hash to the running hash, then multiplies.
     */
    public static int mix(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
