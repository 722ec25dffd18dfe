/*
 * Renders library versions as space-separated name/version tokens. The text for the constructor's
 * set is built once and kept in versionString. On each call, describe appends the entries
 * currently in the holder's delegate set, reading that set while synchronized on it.
 */
package app.bridge3;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final LibraryVersionHolder holder;
    public final String versionString;

    public LibraryVersionSet(Set<LibraryVersion> set, LibraryVersionHolder libraryVersionHolder) {
        this.versionString = buildVersionString(set);
        this.holder = libraryVersionHolder;
    }

    /**
     * Each entry becomes name/version, with one space between entries and none trailing, in the
     * set's iteration order. For {a/1, b/2} the result is a/1 b/2, and an empty set gives an empty
     * string.
     */
    public static String buildVersionString(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            if (!it.hasNext()) {
                break;
            }
            sb.append(' ');
        }
        return sb.toString();
    }

    public final String describe() {
        LibraryVersionHolder libraryVersionHolder = this.holder;
        Set<LibraryVersion> unmodifiableSet;
        synchronized (((HashSet) libraryVersionHolder.delegate)) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) libraryVersionHolder.delegate);
        }
        // An empty holder set returns the stored text unchanged. Otherwise a space and the
        // holder's tokens follow it, so versionString a/1 with holder entry c/3 gives a/1 c/3.
        if (unmodifiableSet.isEmpty()) {
            return this.versionString;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.versionString);
        sb.append(' ');
        Set<LibraryVersion> unmodifiableSet2;
        synchronized (((HashSet) libraryVersionHolder.delegate)) {
            unmodifiableSet2 = Collections.unmodifiableSet((HashSet) libraryVersionHolder.delegate);
        }
        sb.append(buildVersionString(unmodifiableSet2));
        return sb.toString();
    }
}
