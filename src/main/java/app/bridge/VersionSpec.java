/*
 * Represents a version line as a group number, a name and major and minor numbers, with parse
 * building one from text and value equality over all four fields.
 */
package app.bridge;

import java.util.regex.Pattern;

import mediautil.MathUtil;
import mediautil.Requirements;

public final class VersionSpec {
    public final int group;
    public final String name;
    public final int major;
    public final int minor;
    
    /**
     * The constructor takes name first and group second, unlike the field order.
     */
    public VersionSpec(String name, int group, int major, int minor) {
        this.group = group;
        this.name = name;
        this.major = major;
        this.minor = minor;
    }
    
    /**
     * Parses a line of the form {@code "<number> <name>/<number>[/<number>]"}.
     */
    public static VersionSpec parse(String spec) throws mediacore.ParsingException {
        int group = MathUtil.SDK_INT;
        // Splits at the first space only, so further spaces stay in the second part; a line with
        // no space fails checkArgument.
        String[] series = spec.split(" ", 2);
        Requirements.checkArgument(series.length == 2);
        String versions = series[0];
        Pattern pattern = MediaPeriodKey.PATTERN;
        try {
            // A non-numeric first token is reported as malformed with that token as the text.
            group = Integer.parseInt(versions);
        } catch (NumberFormatException e) {
            throw mediacore.ParsingException.malformed(versions, e);
        }
        versions = series[1].trim();
        // Limit -1 keeps trailing empty parts, so "8 abc/4/" yields three parts and the empty
        // minor then fails as malformed.
        String[] dalvik = versions.split("/", -1);
        Requirements.checkArgument(dalvik.length >= 2);
        // name temporarily holds the major and minor text for error reports; the returned name is
        // the part before the first slash.
        String name = dalvik[1];
        int major;
        try {
            major = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            throw mediacore.ParsingException.malformed(name, e);
        }

        // Minor stays -1 unless there are exactly three slash-separated parts.
        int minor = -1;
        if(dalvik.length == 3) {
            name = dalvik[2];
            try {
                minor = Integer.parseInt(name);
            } catch (NumberFormatException e) {
                throw mediacore.ParsingException.malformed(name, e);
            }
        }
        // For example "8 abc/4/1" gives group 8, name "abc", major 4, minor 1, and "8 abc/4" gives
        // minor -1.
        return new VersionSpec(dalvik[0], group, major, minor);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null || VersionSpec.class != obj.getClass()) {
            return false;
        }
        VersionSpec other = (VersionSpec) obj;
        // name is dereferenced here and in hashCode, so it must be non-null.
        return this.group == other.group
            && this.name.equals(other.name)
            && this.major == other.major
            && this.minor == other.minor;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as ResourceKey: start at 7 and fold in each field as hash = 31 *
        // hash + value.
        int hash = 7;
        int prime = 31;
        hash = prime * hash + this.group;
        hash = prime * hash + name.hashCode();
        hash = prime * hash + this.major;
        return prime * hash + this.minor;
    }
}
