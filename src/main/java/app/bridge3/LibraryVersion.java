/*
 * Immutable pair of a library name and a version string, compared and hashed by both fields;
 * toString builds its text from both as well.
 */
package app.bridge3;

import Aa.j_2;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * version must be non-null or the constructor throws NullPointerException with the message
     * Null version; libraryName is stored unchecked, yet equals and hashCode call methods on it.
     */
    public LibraryVersion(String str, String str2) {
        this.libraryName = str;
        if (str2 != null) {
            this.version = str2;
            return;
        }
        throw new NullPointerException("Null version");
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            return this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(libraryVersion.version);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the name's hash with a constant by XOR and multiplication, then XORs in the
        // version's hash, so objects equal by both fields get equal hashes.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return j_2.h(sb, this.version, "}");
    }
}
