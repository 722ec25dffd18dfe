/*
 * Implements s5.j_2 by handing back the same r5.d_2 array it was built with, without copying it.
 */
package runtime.concurrent;

public final class ComponentArrayProvider implements s5.j_2 {
    public final r5.d_2[] rules;

    public ComponentArrayProvider(r5.d_2[] components) {
        this.rules = components;
    }

    @Override
    public final r5.d_2[] a() {
        r5.d_2[] features = FeatureRegistry.features;
        return this.rules;
    }
}
