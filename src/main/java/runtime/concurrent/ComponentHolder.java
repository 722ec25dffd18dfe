package runtime.concurrent;

// Wraps a single component reference.
public final class ComponentHolder {

    /**
     * Set once at construction and never replaced.
     */
    public final l7.b_2 component;

    public ComponentHolder(l7.b_2 component) {
      this.component = component;
    }
}
