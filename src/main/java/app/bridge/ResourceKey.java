/*
 * Holds a key built from the fields of a SwipeResetListener builder plus a ResourceConfig and a
 * VersionSpec, all in final fields. equals compares all ten fields and hashCode mixes in all ten.
 */
package app.bridge;

import immutables.Comparisons;
import immutables.ResourceConfig;

import mediautil.MathUtil;

public final class ResourceKey {
    public final int flags;
    public final String key;
    public final int version;
    public final String source;
    public final int revision;
    public final String label;
    public final String hint;
    public final String tag;
    public final ResourceConfig config;
    public final VersionSpec spec;

    /**
     * Casts key, source, label, hint and tag from the builder to String; key, source, config and
     * spec are dereferenced in equals and hashCode, so they must be non-null, while label, hint
     * and tag may be null.
     */
    public ResourceKey(SwipeResetListener builder, ResourceConfig config, VersionSpec spec) {
        this.key = (String) builder.key;
        this.version = builder.version;
        this.source = (String) builder.source;
        this.revision = builder.revision;
        this.label = (String) builder.label;
        this.hint = (String) builder.hint;
        this.flags = builder.flags;
        this.tag = (String) builder.tag;
        this.config = config;
        this.spec = spec;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        // Compares exact classes, so only another ResourceKey can be equal.
        if(obj == null || ResourceKey.class != obj.getClass()) {
            return false;
        }
        ResourceKey other = (ResourceKey) obj;
        // label, hint and tag go through MathUtil.areEqual because they may be null; the other
        // fields are compared directly.
        return this.key.equals(other.key)
            && this.version == other.version
            && this.source.equals(other.source)
            && this.revision == other.revision
            && this.flags == other.flags
            && Comparisons.mapEquals(this.config, other.config)
            && this.spec.equals(other.spec)
            && MathUtil.areEqual(this.label, other.label)
            && MathUtil.areEqual(this.hint, other.hint)
            && MathUtil.areEqual(this.tag, other.tag);
    }

    @Override
    public int hashCode() {
        // Each field is folded in as hash = 31 * hash + fieldHash starting from 7, e.g. a key
        // hashing to 1 gives 31 * 7 + 1 = 218; null optional fields add 0, and int overflow just
        // wraps.
        int hash = 7;
        int prime = 31;
        hash = prime * hash + this.key.hashCode();
        hash = prime * hash + this.version;
        hash = prime * hash + this.source.hashCode();
        hash = prime * hash + this.revision;
        hash = prime * hash + this.flags;
        hash = prime * hash + this.config.hashCode();
        hash = prime * hash + this.spec.hashCode();
        hash = prime * hash + (this.label == null ? 0 : this.label.hashCode());
        hash = prime * hash + (this.hint == null ? 0 : this.hint.hashCode());
        return prime * hash + (this.tag == null ? 0 : this.tag.hashCode());
    }
}
