/*
 * Value object holding one library name. Equality and hashCode depend only on that name, so a null
 * name makes both throw NullPointerException. The other values printed by toString are fixed text,
 * not fields.
 */
package app.textrecognition;

public final class MLKitLoggingOptions {
    public final String libraryName;

    public MLKitLoggingOptions(String str) {
        this.libraryName = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MLKitLoggingOptions) {
            MLKitLoggingOptions mLKitLoggingOptions = (MLKitLoggingOptions) obj;
            return this.libraryName.equals(mLKitLoggingOptions.libraryName);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1231 is the hash Java gives Boolean true, and the final 1 is a fixed int, so the result
        // changes only with libraryName.
        return (((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ 1231) * 1000003 ^ 1;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=" + this.libraryName + ", enableFirelog=true, firelogEventType=1}";
    }
}
